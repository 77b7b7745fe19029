/*
 * Start/stop button of the sleep-timer dialog, with MusicUtils.timerRunning as its state. When
 * idle, it reads hours, minutes and seconds from the dialog fields, checks them and starts a
 * SleepCountDownTimer. When running, it cancels the timer and resets the button text.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

final class SleepTimerClickListener implements View.OnClickListener {

    final Activity activity;
    final Button statusButton;

    SleepTimerClickListener(Activity activity1, Button statusButton1){
        activity = activity1;
        statusButton = statusButton1;
    }

    @Override
    public void onClick(View view) {
        long length;

        if (!MusicUtils.timerRunning) {
            long secs = MusicUtils.parseLongOrZero(MusicUtils.secsEdit.getText().toString());
            long mins = MusicUtils.parseLongOrZero(MusicUtils.minsEdit.getText().toString());
            long hrs = MusicUtils.parseLongOrZero(MusicUtils.hoursEdit.getText().toString());
            // Total in ms: 1 h, 5 min and 30 s give 3600000 + 300000 + 30000 = 3930000.
            length = (secs * 1000) + (mins * 60000) + (hrs * 3600000);
            // Each part must be in clock range (seconds and minutes 0–59, hours 0–23), and a total
            // of zero is refused below.
            if (secs < 0 || secs >= 60 || mins < 0 || mins >= 60 || hrs < 0 || hrs >= 24) {
                Toast.makeText(activity.getApplicationContext(), R.string.valid_time_toast, Toast.LENGTH_SHORT).show();
            } else {

                if (length == 0) {
                    Toast.makeText(activity.getApplicationContext(), R.string.valid_time_toast, Toast.LENGTH_SHORT).show();
                } else {
                    // A timer is only started while playback runs; otherwise the dialog just
                    // closes with a notice.
                    if (PlayHelperFunctions.isPlaying){
                        MusicUtils.sleepTimer = new SleepCountDownTimer(this, length, 100);
                        MusicUtils.sleepTimer.start();
                        // Setting timerRunning makes the next click take the cancel branch and
                        // lets SleepCountDownTimer.onTick update the fields.
                        MusicUtils.timerRunning = true;
                        MusicUtils.sleepTimerDialog.dismiss();
                        Toast.makeText(activity.getApplicationContext(), R.string.sleep_timer_set_toast, Toast.LENGTH_SHORT).show();
                    }
                    else{
                        Toast.makeText(activity.getApplicationContext(), R.string.no_song_playing_toast, Toast.LENGTH_SHORT).show();
                        MusicUtils.sleepTimerDialog.dismiss();
                    }
                }
            }
        } else {
            MusicUtils.timerRunning = false;
            if (MusicUtils.sleepTimer != null) {
                MusicUtils.sleepTimer.cancel();
            }
            statusButton.setText(R.string.start_button_text);
        }
    }
}

/*
 * Countdown behind the sleep timer. Each tick writes the remaining time into the sleep-timer hour,
 * minute and second fields in MusicUtils, and on finish it stops playback and closes the timer
 * dialog.
 */
package com.norvolix.mp3.ark.music.player;

import android.os.CountDownTimer;
import android.widget.Toast;

class SleepCountDownTimer extends CountDownTimer {
    final SleepTimerClickListener listener;

    SleepCountDownTimer(SleepTimerClickListener listener1, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        listener = listener1;
    }

    @Override
    public void onTick(long millis) {
        if (MusicUtils.timerRunning) {
            // Splits the remaining ms into clock parts: 3725000 ms gives 5 s, 2 min and 1 h, and
            // hours wrap at 24.
            int seconds = (int) (millis / 1000) % 60;
            int minutes = (int) ((millis / (1000 * 60)) % 60);
            int hours = (int) ((millis / (1000 * 60 * 60)) % 24);

            try {
                MusicUtils.secsEdit.setText(Integer.toString(seconds));
                MusicUtils.minsEdit.setText(Integer.toString(minutes));
                MusicUtils.hoursEdit.setText(Integer.toString(hours));
            }
            catch (Exception e) {

            }

        }
    }

    @Override
    public void onFinish() {
        MusicUtils.timerRunning = false;
        // Only when something is still playing does it stop playback, show the toast and dismiss
        // the dialog; timerRunning is cleared either way.
        if(PlayHelperFunctions.isPlaying){
            PlayHelperFunctions.stopPlayback();
            PlayHelperFunctions.pausePlayback();
            Toast.makeText(listener.activity.getApplicationContext(), R.string.sleep_time_over_toast, Toast.LENGTH_SHORT).show();
            try{
                MusicUtils.sleepTimerDialog.dismiss();
            }
            catch(Exception e){

            }

        }
    }
}

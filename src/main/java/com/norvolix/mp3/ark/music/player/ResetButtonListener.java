/*
 * Resets the sleep timer controls: the button shows start again, the three shared hour, minute and
 * second fields are re-enabled and set to "00", any timer is cancelled and the running flag is
 * cleared.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;
import android.widget.Button;

final class ResetButtonListener implements View.OnClickListener {

    final Button button;

    ResetButtonListener(Button button) {
        this.button= button;
    }

    @Override
    public void onClick(View v) {
        button.setText(R.string.start_button_text);
        MusicUtils.enableEditText(MusicUtils.hoursEdit);
        MusicUtils.enableEditText(MusicUtils.minsEdit);
        MusicUtils.enableEditText(MusicUtils.secsEdit);
        MusicUtils.hoursEdit.setText("00");
        MusicUtils.minsEdit.setText("00");
        MusicUtils.secsEdit.setText("00");
        if (MusicUtils.sleepTimer != null)
            MusicUtils.sleepTimer.cancel();
        MusicUtils.timerRunning = false;
    }
}

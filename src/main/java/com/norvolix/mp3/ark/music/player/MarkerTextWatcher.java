package com.norvolix.mp3.ark.music.player;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Turns text typed into the start or end time field into a waveform position and redraws.
 */
class MarkerTextWatcher implements TextWatcher {

    final RingdroidEditActivity activity;

    MarkerTextWatcher(RingdroidEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only the focused field is applied. Text that UpdateTimeRunnable writes into fields
        // without focus does not feed back here.
        if (activity.startText.hasFocus()) {
            try {
                activity.startPos = activity.waveform.secondsToPosition(
                        Double.parseDouble(activity.startText.getText().toString()));
                activity.updateDisplay();
            } catch (NumberFormatException e) {
            }
        }
        if (activity.endText.hasFocus()) {
            try {
                activity.endPos = activity.waveform.secondsToPosition(
                        Double.parseDouble(activity.endText.getText().toString()));
                activity.updateDisplay();
            } catch (NumberFormatException e) {
            }
        }
    }
}

/*
 * Of the three TextWatcher callbacks, only afterTextChanged does any work. It reads
 * owner.keyFieldLayout on each edit and skips it while that layout is null.
 */
package com.norvolix.mp3.ark.music.player;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Clears the key field's error as soon as the key is edited; validateKey sets it again on the next
 * receive tap if the key is still not six digits.
 */
class KeyTextWatcher implements TextWatcher {
    final PiPowerShareController owner;

    KeyTextWatcher(PiPowerShareController owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (owner.keyFieldLayout != null) {
            // setErrorEnabled(false) removes the error text and the space kept for it.
            owner.keyFieldLayout.setErrorEnabled(false);
        }
    }
}

/*
 * Cancel button handler for the final star-rating dialog: a click dismisses that dialog, which the
 * RatingDialogListener that built this handler passed in.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Dialog;
import android.view.View;

class RatingDialogCancelListener implements View.OnClickListener {
    final RatingDialogListener owner;
    final Dialog dialog;

    RatingDialogCancelListener(RatingDialogListener owner1, Dialog dialog1){
        owner = owner1;
        dialog = dialog1;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}

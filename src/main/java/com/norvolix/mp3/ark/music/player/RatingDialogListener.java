/*
 * Handles the confirm click on the rating prompt by replacing the prompt with a custom star-rating
 * dialog. It dismisses the prompt, sets AppSettings.alreadyRated and inflates final_rating_dialog
 * without a title bar. It then wires the dialog's cancel button to RatingDialogCancelListener and
 * its rating bar to RatingBarChangeListener, giving both this listener and the new dialog.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class RatingDialogListener implements SweetAlertDialog.OnSweetClickListener {
    final SweetAlertDialog dialog;
    final Activity activity;

    RatingDialogListener(SweetAlertDialog dialog1, Activity activity1){
        dialog = dialog1;
        activity = activity1;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog){
        dialog.dismiss();
        AppSettings.alreadyRated = true;
        final Dialog ratingDialog = new Dialog(activity);
        // requestWindowFeature must come before setContentView, or the dialog throws an
        // AndroidRuntimeException.
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratingDialog.setContentView(R.layout.final_rating_dialog);
        RatingBar finalRating = (RatingBar) ratingDialog.findViewById(R.id.dummy_ratingbar);
        Button cancelButton = (Button) ratingDialog.findViewById(R.id.cancel_dialog_button);
        cancelButton.setOnClickListener(new RatingDialogCancelListener(this, ratingDialog));
        finalRating.setOnRatingBarChangeListener(new RatingBarChangeListener(this, ratingDialog));
        ratingDialog.show();
    }
}

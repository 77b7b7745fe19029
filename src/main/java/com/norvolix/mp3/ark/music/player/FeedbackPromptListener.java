/*
 * Turns a click on the first rating prompt into a second, feedback prompt. It dismisses the first
 * dialog, records in AppSettings.alreadyRated that the user answered, and shows a custom-image
 * SweetAlert dialog. That dialog's confirm button goes to SendFeedbackEmailListener and its cancel
 * button to FeedbackCancelListener.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.Activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

final class FeedbackPromptListener implements SweetAlertDialog.OnSweetClickListener {
    final SweetAlertDialog dialog;
    /**
     * Activity that hosts the prompts; both follow-up listeners reach it through this field.
     */
    final Activity owner;

    FeedbackPromptListener(SweetAlertDialog dialog1, Activity owner1){
        dialog = dialog1;
        owner = owner1;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog){
        dialog.dismiss();
        AppSettings.alreadyRated = true;
        SweetAlertDialog promptFeedback = new SweetAlertDialog(owner, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
        promptFeedback.setTitleText(owner.getString(R.string.help_us_text)).setContentText(owner.getString(R.string.feedback_message)).setCustomImage(R.drawable.music_player_icon).setConfirmText("OK, Sure").
                setConfirmClickListener(new SendFeedbackEmailListener(this, promptFeedback)).setCancelText(owner.getString(R.string.no_thanks)).setCancelClickListener(new FeedbackCancelListener(this, promptFeedback)).show();
    }
}

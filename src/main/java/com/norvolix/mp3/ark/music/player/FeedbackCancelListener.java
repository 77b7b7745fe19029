/*
 * Handles the "no thanks" button of the feedback prompt: it dismisses that prompt with its
 * animation, and when the prompt was shown over RingdroidEditActivity it also finishes that
 * activity.
 */
package com.norvolix.mp3.ark.music.player;

import cn.pedant.SweetAlert.SweetAlertDialog;

class FeedbackCancelListener implements SweetAlertDialog.OnSweetClickListener{
    final FeedbackPromptListener owner;
    final SweetAlertDialog dialog;

    FeedbackCancelListener(FeedbackPromptListener owner, SweetAlertDialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        dialog.dismissWithAnimation();
        if(owner.owner instanceof RingdroidEditActivity){
            owner.owner.finish();
        }
    }
}

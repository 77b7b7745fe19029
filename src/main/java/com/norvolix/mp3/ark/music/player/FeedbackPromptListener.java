package com.norvolix.mp3.ark.music.player;

import android.app.Activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Closes the first dialog, marks the prompt as shown, then opens a second dialog asking for
 * feedback.
 */
final class FeedbackPromptListener implements SweetAlertDialog.OnSweetClickListener {
    final SweetAlertDialog dialog;
    final Activity owner;

    FeedbackPromptListener(SweetAlertDialog dialog1, Activity owner1){
        dialog = dialog1;
        owner = owner1;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog){
        dialog.dismiss();
        // Set before the second dialog appears, so the prompt counts as shown even if the user
        // declines.
        AppSettings.promptShown = true;
        // The send and decline listeners get this dialog so they can close it.
        SweetAlertDialog promptFeedback = new SweetAlertDialog(owner, 4);
        promptFeedback.a(owner.getString(R.string.help_us_text)).b(owner.getString(R.string.feedback_message)).a((R.drawable.music_player_icon)).d("OK, Sure").
                b(new SendFeedbackEmailListener(this, promptFeedback)).c(owner.getString(R.string.no_thanks)).a(new FeedbackCancelListener(this, promptFeedback)).show();
    }
}

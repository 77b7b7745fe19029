/*
 * Handles the confirm button of the feedback prompt: it dismisses the prompt and opens an app
 * chooser for a prefilled email, with recipient and subject set and an empty body.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

class SendFeedbackEmailListener implements SweetAlertDialog.OnSweetClickListener{
    final FeedbackPromptListener owner;
    final SweetAlertDialog dialog;

    SendFeedbackEmailListener(FeedbackPromptListener owner, SweetAlertDialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        dialog.dismiss();
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@novaaudio.example"});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Here's what I think about Nova Audio");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            owner.owner.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(owner.owner, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
        if(owner.owner instanceof RingdroidEditActivity){
            owner.owner.finish();
        }
    }
}

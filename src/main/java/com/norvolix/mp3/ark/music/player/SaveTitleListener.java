/*
 * Saves the cut ringtone under the title typed in the dialog and logs an analytics event.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class SaveTitleListener implements DialogInterface.OnClickListener {

    final SaveAsClickListener owner;
    final EditText titleInput;

    SaveTitleListener(SaveAsClickListener owner, EditText titleInput) {
        this.owner = owner;
        this.titleInput = titleInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String title = titleInput.getText().toString();
        // A title of only whitespace counts as empty, so "  " shows the toast and nothing is
        // saved. The untrimmed text goes to saveRingtone.
        if (title.trim().length() > 0) {
            owner.activity.saveRingtone(title);
            com.crashlytics.android.answers.CustomEvent analyticsEvent = new com.crashlytics.android.answers.CustomEvent("Ringtone Cut Success");
            com.crashlytics.android.answers.Answers.getInstance().logCustom(analyticsEvent);
        } else
            Toast.makeText(owner.activity,"You cannot leave the Title Empty!", Toast.LENGTH_SHORT).show();
    }
}

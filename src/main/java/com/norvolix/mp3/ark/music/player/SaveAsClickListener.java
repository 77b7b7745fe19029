/*
 * Opens a dialog with one EditText that asks for the title of the edited ringtone.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

class SaveAsClickListener implements View.OnClickListener {

    final RingdroidEditActivity activity;

    SaveAsClickListener(RingdroidEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.dialog_box, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        EditText titleInput = (EditText) view.findViewById(R.id.edittext);
        // Not cancelable, so it closes only through OK or Cancel. OK hands the EditText to
        // SaveTitleListener, which reads the text only when clicked.
        builder.setCancelable(false)
                .setPositiveButton("OK", new SaveTitleListener(this, titleInput))
                .setNegativeButton(R.string.cancel_in_caps, new SaveAsCancelListener(this));
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}

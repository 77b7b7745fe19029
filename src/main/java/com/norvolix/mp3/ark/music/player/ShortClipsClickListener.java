/*
 * Opens a non-cancelable dialog that asks for the short clip length in seconds, styled with the
 * title and text typefaces given at construction. OK passes the entry field to
 * ShortClipsConfirmListener, which checks and stores the value; Cancel goes to
 * ShortClipsCancelListener.
 */
package com.norvolix.mp3.ark.music.player;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

class ShortClipsClickListener
    implements android.view.View.OnClickListener
{
    final SettingsMainActivity owner;
    final Typeface textFont;
    final Typeface titleFont;

    ShortClipsClickListener(SettingsMainActivity settingsmainactivity, Typeface titleTypeface, Typeface textTypeface)
    {
        owner = settingsmainactivity;
        titleFont = titleTypeface;
        textFont = textTypeface;
    }

    @Override
    public void onClick(View view)
    {
        // With a null parent the layout root's layout parameters are ignored, and the dialog
        // supplies its own container.
        View dialogView = LayoutInflater.from(owner).inflate(R.layout.small_clips_dialog_box, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(owner);
        builder.setView(dialogView);
        ((TextView)dialogView.findViewById(R.id.short_clips_title_text)).setTypeface(titleFont);
        EditText edittext = (EditText)dialogView.findViewById(R.id.short_clips_seconds_text);
        edittext.setTypeface(textFont);
        // With setCancelable(false), back presses and outside taps do nothing, so the dialog
        // closes only through one of its two buttons.
        builder.setCancelable(false).setPositiveButton(R.string.ok_capital_text, new ShortClipsConfirmListener(this, edittext)).setNegativeButton(R.string.cancel_text, new ShortClipsCancelListener(this));
        builder.create().show();
    }
}

/*
 * Negative-button handler for the short-clips dialog opened from ShortClipsClickListener. It only
 * cancels the dialog, and the owner reference is not read.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

class ShortClipsCancelListener
    implements android.content.DialogInterface.OnClickListener
{
    final ShortClipsClickListener owner;

    ShortClipsCancelListener(ShortClipsClickListener shortclipsclicklistener)
    {
        owner = shortclipsclicklistener;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // Closes the dialog and leaves AppSettings.shortClipMillis unchanged.
        dialoginterface.cancel();
    }
}

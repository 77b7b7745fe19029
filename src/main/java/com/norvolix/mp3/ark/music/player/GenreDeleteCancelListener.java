/*
 * cancel() also notifies any OnCancelListener on the dialog. The button index wh is ignored, and
 * the GenreActionModeCallback is kept alongside.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

/**
 * Negative button of the bulk delete dialog. It only dismisses the dialog and deletes nothing.
 */
class GenreDeleteCancelListener implements DialogInterface.OnClickListener {

	final GenreActionModeCallback callback;

	GenreDeleteCancelListener(GenreActionModeCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void onClick(DialogInterface d, int wh) {
		d.cancel();
	}
}

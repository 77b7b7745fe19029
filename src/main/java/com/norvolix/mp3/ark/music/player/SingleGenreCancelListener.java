/*
 * Dismisses the single-genre delete dialog without touching any files or the list.
 */
package com.norvolix.mp3.ark.music.player;

import android.content.DialogInterface;

class SingleGenreCancelListener implements DialogInterface.OnClickListener {
	final GenrePopupMenuListener menuListener;

	SingleGenreCancelListener(GenrePopupMenuListener menuListener) {
		this.menuListener = menuListener;
	}

	@Override
	public void onClick(DialogInterface d, int wh) {
		d.cancel();	        
	}
}

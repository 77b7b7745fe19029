/*
 * Global layout listener with an empty callback; its activity field is never assigned here.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.ViewTreeObserver;

class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	MainActivity activity;

	public void onGlobalLayout() {
	}
}

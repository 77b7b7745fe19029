/*
 * Touch listener that reports every touch as handled, so the event is consumed by the view it is
 * attached to.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {
	final MainActivity activity;

	ConsumeTouchListener(MainActivity activity) {
		this.activity = activity;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}

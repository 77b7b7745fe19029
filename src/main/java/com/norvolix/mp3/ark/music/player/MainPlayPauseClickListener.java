/*
 * Toggles playback from the now-playing bar and flips the button's icon at once, going by
 * PlayHelperFunctions.isPlaying.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

class MainPlayPauseClickListener implements View.OnClickListener {
	final MainActivity activity;

	MainPlayPauseClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (PlayHelperFunctions.isPlaying) {
			PlayHelperFunctions.pause();
			this.activity.playPauseControl.showPlay();
		} else {
			PlayHelperFunctions.play();
			this.activity.playPauseControl.showPause();
		}
	}
}

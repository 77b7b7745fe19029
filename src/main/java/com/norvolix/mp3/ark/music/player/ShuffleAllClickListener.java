/*
 * Plays every id in MainActivity.trackIds starting at index 0 with the flag true, then logs a
 * custom Answers event. A failure while logging is printed and does not undo the playback already
 * started.
 */
package com.norvolix.mp3.ark.music.player;

import android.view.View;

class ShuffleAllClickListener implements View.OnClickListener {
	final MainActivity activity;

	ShuffleAllClickListener(MainActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		MusicUtils.playSongs(this.activity, MainActivity.trackIds, 0,
				true);
		try {
			com.crashlytics.android.answers.Answers.getInstance().logCustom(new com.crashlytics.android.answers.CustomEvent("FAB Shuffle"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

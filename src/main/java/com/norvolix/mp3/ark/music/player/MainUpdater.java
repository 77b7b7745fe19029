/*
 * Runs every 100 ms on the activity's handler, applying the UI refreshes and tab reloads flagged
 * in static MainActivity fields, and stops reposting once the activity is marked destroyed.
 */
package com.norvolix.mp3.ark.music.player;

class MainUpdater implements Runnable {
	final MainActivity activity;

	MainUpdater(MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (MainActivity.refreshPending) {
			this.activity.refreshUi();
			if (PlayHelperFunctions.isPlaying)
				this.activity.playPauseControl.showPause();
			else
				this.activity.playPauseControl.showPlay();
			MainActivity.refreshPending = false;
		}
		if (MainActivity.tabsChanged) {
			this.activity.reloadTabs();
		}

		if (!this.activity.destroyed) {
			this.activity.handler.postDelayed(this, 100L);
		}
	}
}

/*
 * Runnable that recreates MainActivity, rebuilding its views from scratch when run.
 */
package com.norvolix.mp3.ark.music.player;

class RecreateRunnable implements Runnable {
	final MainActivity activity;

	RecreateRunnable(MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		this.activity.recreate();
	}
}

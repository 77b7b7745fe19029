/*
 * Every 100 ms, if the shared updatePending flag is set, refreshes and rebuilds the lock-screen
 * notification and then clears the flag; it always reposts itself on the notification's handler.
 */
package com.norvolix.mp3.ark.music.player;

class LockScreenUpdater implements Runnable {
	final LockScreenNotification notification;

	LockScreenUpdater(LockScreenNotification notification) {
		this.notification = notification;
	}

	public void run() {
		if (LockScreenNotification.updatePending) {
			this.notification.refresh();
			this.notification.rebuild(this.notification.context);
			LockScreenNotification.updatePending = false;
		}
		this.notification.handler.postDelayed(this, 100L);
	}
}

package com.lanlazo.paprika.transfer;

import com.lanlazo.paprika.transfer.session.TransferSession;

import java.util.concurrent.Callable;

/**
 * Runs the secondary session through runWithRetry for the race in SendTask.runHybrid.
 */
final class SecondaryTaskCallable implements Callable {
	final TransferSession session;
	final SendTask task;
	
	SecondaryTaskCallable(SendTask task, TransferSession session) {
		this.task = task;
		this.session = session;
	}
	
	@Override public final Object call() {
		return this.task.runWithRetry(this.session);
	}
}

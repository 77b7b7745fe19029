package com.lanlazo.paprika.transfer;

import com.lanlazo.paprika.transfer.session.TransferSession;

import java.util.concurrent.Callable;

/**
 * Runs the primary session through runWithRetry for the race in SendTask.runHybrid.
 */
final class PrimaryTaskCallable implements Callable {
	final TransferSession session;
	final SendTask task;
	
	PrimaryTaskCallable(SendTask task, TransferSession session) {
		this.task = task;
		this.session = session;
	}
	
	@Override public final Object call() {
		return this.task.runWithRetry(this.session);
	}
}

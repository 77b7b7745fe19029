package com.lanlazo.paprika.transfer;

import com.lanlazo.paprika.transfer.session.TransferSession;

import java.util.concurrent.Callable;

/**
 * Runs the primary session through runWithRetry for the race in SendTask.shouldReuse.
 */
final class PrimaryTaskCallable implements Callable {
	final TransferSession engine;
	final SendTask task;
	
	PrimaryTaskCallable(SendTask task, TransferSession engine) {
		this.task = task;
		this.engine = engine;
	}
	
	@Override public final Object call() {
		return this.task.runWithRetry(this.engine);
	}
}

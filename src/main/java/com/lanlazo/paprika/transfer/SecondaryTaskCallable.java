package com.lanlazo.paprika.transfer;

import com.lanlazo.paprika.transfer.session.TransferSession;

import java.util.concurrent.Callable;

/**
 * Runs the secondary session through runWithRetry for the race in SendTask.shouldReuse.
 */
final class SecondaryTaskCallable implements Callable {
	final TransferSession engine;
	final SendTask task;
	
	SecondaryTaskCallable(SendTask task, TransferSession engine) {
		this.task = task;
		this.engine = engine;
	}
	
	@Override public final Object call() {
		return this.task.runWithRetry(this.engine);
	}
}

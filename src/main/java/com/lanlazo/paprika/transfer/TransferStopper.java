/*
 * Cancels the task's primary and secondary sessions, skipping null ones; TransferTask.cancel runs
 * it on a new thread.
 */
package com.lanlazo.paprika.transfer;

final class TransferStopper implements Runnable
{
	final TransferTask task;
	
	TransferStopper(TransferTask task)
	{
		this.task = task;
	}
	
	@Override
	public final void run()
	{
		if(this.task.primaryTransfer != null)
		{
			this.task.primaryTransfer.cancel();
		}
		
		if(this.task.secondaryTransfer != null)
		{
			this.task.secondaryTransfer.cancel();
		}
	}
}

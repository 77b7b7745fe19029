/*
 * Carries a BaseTask code out of the task; RETRY_EXCEEDED is 0, the value of IDLE, so getStateName
 * names it UNKNOWN.
 */
package com.lanlazo.paprika.transfer;

public final class TaskException extends Exception
{
    final static int RETRY_EXCEEDED = 0;

	final BaseTask task;
	int code;

	TaskException(BaseTask task, int errorCode)
	{
		super();
		this.task = task;
		this.code = errorCode;
	}

	TaskException(BaseTask task, int errorCode, String detailMessage)
	{
		super(detailMessage);
		this.task = task;
		this.code = errorCode;
	}
}

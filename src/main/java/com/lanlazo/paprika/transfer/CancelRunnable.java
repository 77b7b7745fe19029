/*
 * Aborts the task's current ApiRequest on the thread that BaseTask.cancel starts.
 */
package com.lanlazo.paprika.transfer;

final class CancelRunnable implements Runnable
{
    final BaseTask task;

    CancelRunnable(BaseTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        task.request.cancel();
    }
}

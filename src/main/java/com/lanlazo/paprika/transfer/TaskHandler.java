package com.lanlazo.paprika.transfer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs on the main looper. listener and config are captured when it is created, so a later
 * setListener only takes effect at the next start.
 */
final class TaskHandler extends Handler
{
    private StateListener listener;
    private TaskConfig config;

    TaskHandler(Looper looper, StateListener listener, TaskConfig config)
    {
        super(looper);
        this.listener = listener;
        this.config = config;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        Object[] data;
        switch (msg.what)
        {
            case BaseTask.MSG_STATE_CHANGED:
                data = (Object[])msg.obj;
                // A null listener drops state changes. The length check skips payloads that are
                // too short.
                if (listener != null && data.length >= 3)
                {
                    listener.onStateChanged((Integer)data[0], (Integer)data[1], data[2]);
                }
                break;

            case BaseTask.MSG_SEND_EVENT:
            case BaseTask.MSG_SEND_FLURRY_EVENT:
                // No analytics tracker is attached, so events are dropped.
                break;
        }
    }
}

/*
 * Runs a task on its own worker thread and reports progress through messages posted to a
 * TaskHandler on the main looper. start creates the ApiRequest and handler, then starts a thread
 * that calls the subclass's run. dispatchState posts each state change and passes ERROR states on
 * to reportError for analytics. cancel sets a flag that runWithRetry and waitBeforeRetry poll, and
 * it aborts the current request. State codes keep the kind of state above the low byte and the
 * detail in it.
 */
package com.lanlazo.paprika.transfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanlazo.paprika.transfer.api.ApiRequest;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseTask implements Runnable
{
	/**
	 * Shared by every task; start refuses to start a worker while it is null.
	 */
	protected static String apiKey;

	public static void setApiKey(String value)
	{
		apiKey = value;
	}

    /**
     * Counts attempts in runWithRetry and also the one-second pauses in waitBeforeRetry.
     */
    protected final static int RETRY_COUNT = 3;

    protected Context context;
	protected URL baseUrl;
	protected ApiRequest request;
	/**
	 * Set by the caller of cancel and read on the worker thread, hence atomic; start clears it.
	 */
	protected AtomicBoolean cancelled = new AtomicBoolean();

	protected Thread worker;
	protected Handler handler;
	protected StateListener listener;
    private static TaskConfig config;

    private int errorCode = 0;

	static Tracker tracker;

	public BaseTask(Context context)
	{
		this.context = context;
		// The base ends in a slash, so URL resolution appends relative paths such as device/create
		// instead of replacing its last segment.
		setBaseUrl("https://api.filetransfer.example/api/v1/");
	}

	private void setBaseUrl(String value)
	{
		try
		{
			this.baseUrl = new URL(value);
		}
		catch (MalformedURLException e)
		{
			// A malformed value leaves baseUrl as it was.
			e.printStackTrace();
		}
	}

	public String getStateName(int state)
	{
		String message = null;
		switch(state)
		{
			// IDLE and TaskException.RETRY_EXCEEDED are both 0, so both are named UNKNOWN.
			case IDLE: message = "UNKNOWN"; break;
			case FINISHED: message = "FINISHED"; break;
			case ERROR: message = "ERROR"; break;

			case FINISHED_SUCCESS: message = "FINISHED_SUCCESS"; break;
			case FINISHED_CANCEL: message = "FINISHED_CANCEL"; break;
			case FINISHED_ERROR: message = "FINISHED_ERROR"; break;

			case ERROR_WRONG_API_KEY: message = "ERROR_WRONG_API_KEY"; break;
			case ERROR_SERVER_WRONG_PROTOCOL: message = "ERROR_SERVER_WRONG_PROTOCOL"; break;
			case ERROR_SERVER_NETWORK: message = "ERROR_SERVER_NETWORK"; break;
		}
		return message;
	}

    protected final void reportState(int state, int value)
    {
        dispatchState(state, value, null);
    }

	/**
	 * Needs the handler that start creates. Records the code for an ERROR state, posts the state
	 * to the listener, then forwards it to reportError.
	 */
	protected void dispatchState(int state, int value, Object data)
	{
        if (state == ERROR)
        {
            errorCode = value;
        }

		// Messages to the main looper arrive in the order posted, so a listener sees ERROR before
		// FINISHED.
		handler.obtainMessage(MSG_STATE_CHANGED, new Object[]{state, value, data}).sendToTarget();
        reportError(state, value);
	}

	public void setParameter(int type, Object value)
	{
		switch(type)
		{
			// Other types are ignored here; AuthenticatedTask handles its own types before falling
			// back to this method.
			case PARAMETER_BASE_URL:
				setBaseUrl((String)value);
				break;
		}
	}

    protected void setRequest(ApiRequest request)
    {
        this.request = request;
        // apiKey is copied at this call, so a later setApiKey does not reach a request already
        // set.
        this.request.apiKey = apiKey;
    }

	public void setListener(StateListener listener)
	{
		this.listener = listener;
	}

	protected final void trackEvent(String category, String action, String label)
	{
		sendEvent(category, action, label, 0);
	}

	protected final void sendEvent(String category, String action, String label, long value)
	{
		// Posted to the handler, which takes no action on this message type.
		handler.obtainMessage(MSG_SEND_EVENT, new Object[]{category, action, label, value}).sendToTarget();
	}

	protected final void trackFlurryEvent(String eventID, Map parameters)
	{
        handler.obtainMessage(MSG_SEND_FLURRY_EVENT, new Object[]{eventID, parameters}).sendToTarget();
	}

    /**
     * A TaskException is rethrown at once. Other exceptions are retried until RETRY_COUNT attempts
     * have failed. A cancel between attempts ends the loop without an exception.
     */
    protected final void runWithRetry(Callable callable) throws Exception
    {
        int retry = 0;
        // If the task is cancelled before the first attempt, the callable never runs and the
        // method returns normally.
        while(!cancelled.get())
        {
            try
            {
                callable.call();
                break;
            }
            catch (TaskException e)
            {
                throw e;
            }
            catch (Exception e)
            {
                // Pre-increment with RETRY_COUNT 3: attempts 1 and 2 fail and wait, and the
                // exception from attempt 3 propagates.
                if (++retry >= RETRY_COUNT || cancelled.get()) throw e;

                waitBeforeRetry();
            }
        }
    }

    public String getErrorName(int state)
    {
        String message = null;
        switch(state)
        {
            case TaskException.RETRY_EXCEEDED: message = "RETRY_EXCEEDED"; break;

            case ERROR_SERVER_WRONG_PROTOCOL: message = "PROTOCOL_ERROR"; break;
        }
        return message;
    }

    protected void reportError(int state, int value)
    {
        if (state == ERROR)
        {
            String name = getTaskName();

            // Example: ERROR_SERVER_NETWORK gives the label error_server_network. The value must
            // have a name in getStateName, since the result is lowercased.
            trackEvent(name, "task_error", getStateName(value).toLowerCase());

            HashMap<String, String> params = new HashMap<>();
            params.put("error", getStateName(value).toLowerCase());
            trackFlurryEvent(name, params);
        }
    }

    public Object getData(int type)
    {
        return null;
    }

    final static int MSG_STATE_CHANGED = 1;
    final static int MSG_SEND_EVENT = 2;
    final static int MSG_SEND_FLURRY_EVENT = 3;

    public static final int PARAMETER_BASE_URL = 1;
    public static final int PARAMETER_PROFILE_NAME = 19;

    public static final int IDLE = 0;
    public static final int FINISHED = 1;
    public static final int ERROR = 2;

    /**
     * Example: FINISHED_SUCCESS is 1 << 8 | 1 = 257, ERROR_WRONG_API_KEY is 2 << 8 | 1 = 513, and
     * PREPARING_UPDATED_DEVICE_ID is 10 << 8 | 1 = 2561.
     */
    public static final int FINISHED_SUCCESS = FINISHED << 8 | 1;
    public static final int FINISHED_CANCEL = FINISHED << 8 | 2;
    public static final int FINISHED_ERROR = FINISHED << 8 | 3;

    public static final int ERROR_WRONG_API_KEY = ERROR << 8 | 1;
    public static final int ERROR_SERVER_WRONG_PROTOCOL = ERROR << 8 | 2;
    public static final int ERROR_SERVER_NETWORK = ERROR << 8 | 3;
    public static final int ERROR_REQUIRED_LOGIN = ERROR << 8 | 5;
    public static final int ERROR_SERVER_AUTHENTICATAION = ERROR << 8 | 6;

    public static final int PREPARING = 10;
    public static final int PREPARING_UPDATED_DEVICE_ID = PREPARING << 8 | 1;
    public static final int PREPARING_UPDATED_AUTH_TOKEN = PREPARING << 8 | 2;

	public void start()
	{
		Looper looper = Looper.getMainLooper();

		// A second start while the worker runs does not restart it; it only posts FINISHED_ERROR
		// through the existing handler.
		if (worker == null || !worker.isAlive())
		{
			if (request == null)
			{
				setRequest(new ApiRequest());
			}

			handler = new TaskHandler(looper, listener, config);
			cancelled.set(false);
			if (apiKey != null)
			{
				worker = new Thread(this);
				worker.start();
			}
			else
			{
				// Without an API key no thread starts, but both states are still posted so the
				// listener learns of the failure.
				dispatchState(ERROR, ERROR_WRONG_API_KEY, null);
				dispatchState(FINISHED, FINISHED_ERROR, null);
			}
		}
		else
		{
			dispatchState(FINISHED, FINISHED_ERROR, null);
		}
	}

	public void cancel()
	{
		cancelled.set(true);

		if (request != null)
		{
			// request.cancel runs on its own thread, so cancel returns without waiting for it.
			new Thread(new CancelRunnable(this)).start();
		}
	}

	protected final Context getContext()
	{
		return context;
	}

	protected final boolean hasPendingMessages()
	{
		// True while state messages posted by this task have not yet reached the listener.
		return handler.hasMessages(MSG_STATE_CHANGED);
	}

	protected abstract String getTaskName();

    protected final void waitBeforeRetry()
    {
        // Makes up to RETRY_COUNT one-second sleeps, about 3 s, checking for cancel before each;
        // an interrupt only cuts one sleep short.
        for(int i = 0; i < RETRY_COUNT; i++)
        {
            if (cancelled.get()) break;
            try
            {
                Thread.sleep(1000);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
    }


}

/*
 * Wraps each task's own request work in device and user authentication and turns failures into
 * task codes. run calls runTask, which gives runWithRetry an ExecuteCallable, and each attempt
 * calls ensureAuthenticated and then the subclass's execute. ensureAuthenticated holds the lock of
 * one CredentialStore shared by all instances and acts only while no token is stored. In that case
 * it registers a device at device/create when none is stored, exchanges it for a token at
 * auth/device, tries a stored user at auth/user, and reports the profile at device/update. run
 * reports the outcome as ERROR and FINISHED states.
 */
package com.lanlazo.paprika.transfer;

import android.content.Context;

import com.lanlazo.paprika.transfer.info.RequestInfo;
import com.lanlazo.paprika.transfer.api.ApiRequest;

import java.io.IOException;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AuthenticatedTask extends BaseTask
{
	/**
	 * Static, so a value set through setProfileName or setParameter on any task is sent by every
	 * task.
	 */
	private static String profileName;
	/**
	 * Per instance, set by setParameter types 17 and 18 and sent with device/create and
	 * device/update, so they must be set before start to be included.
	 */
	private String pushId;
	private String oneSignalId;

	/**
	 * The profile name sent with device/create and device/update by every task.
	 */
	public static void setProfileName(String value)
	{
		profileName = value;
	}

	/**
	 * Created by the first task constructed and handed to every later one, so the token, device,
	 * user and lock are common to all tasks.
	 */
	private static CredentialStore sharedAuth;
	protected CredentialStore auth;
	protected JSONObject response;

	AuthenticatedTask(Context context)
	{
		super(context);
		
		synchronized (CredentialStore.class)
		{
            if (sharedAuth == null)
            {
                sharedAuth = new DeviceCredentialStore(context);
            }
		}

        auth = sharedAuth;
	}

	@Override
	public String getStateName(int state)
	{
		String message = null;
		switch(state)
		{
			case PREPARING: message = "PREPARING"; break;
			case PREPARING_UPDATED_DEVICE_ID: message = "PREPARING_UPDATED_DEVICE_ID"; break;
			case PREPARING_UPDATED_AUTH_TOKEN: message = "PREPARING_UPDATED_AUTH_TOKEN"; break;
            case ERROR_SERVER_AUTHENTICATAION: message = "ERROR_SERVER_AUTHENTICATAION"; break;
			case ERROR_REQUIRED_LOGIN: message = "ERROR_REQUIRED_LOGIN"; break;

			default:
				message = super.getStateName(state);
		}
		return message;
	}

	/**
	 * Registers a new device. A device_id or password missing from the reply is stored as null,
	 * which leaves ensureAuthenticated with no device.
	 */
	private void createDevice() throws IOException, JSONException
	{
        RequestInfo requestInfo = RequestInfo.fromContext(getContext());

        JSONObject request = new JSONObject();
        request.put("profile_name", profileName);
		request.put("push_id", pushId);
		request.put("onesignal_id", oneSignalId);
        // The local response shadows the field, so only device/update's reply is kept in
        // this.response.
        JSONObject response = this.request.post(new URL(this.baseUrl, "device/create"), request, requestInfo);
		String deviceId = response.optString("device_id", null);
		String devicePassword = response.optString("password", null);
		auth.setDevice(deviceId, devicePassword);
		dispatchState(PREPARING, PREPARING_UPDATED_DEVICE_ID, deviceId);
	}

	/**
	 * Posts no body, and the request carries the shared store through setRequest. A 401 clears the
	 * device and token instead of failing, so the caller sees a null token and registers a fresh
	 * device; other IO errors propagate.
	 */
	private void authenticateDevice() throws IOException, JSONException
	{
		try
		{
			JSONObject response = request.post(new URL(this.baseUrl, "auth/device"), null);
			if (response.has("access_token"))
			{
				String accessToken = response.getString("access_token");
				auth.accessToken = accessToken;
				dispatchState(PREPARING, PREPARING_UPDATED_AUTH_TOKEN, accessToken);
			}
		}
		catch (IOException e)
		{
			if (request.statusCode == 401)
			{
				auth.setDevice(null, null);
				auth.accessToken = null;
			}
			else
			{
				throw e;
			}
		}
	}

	protected abstract void execute() throws TaskException, IOException, JSONException;

	@Override
	public void setParameter(int type, Object value)
	{
		switch(type)
		{
	        case PARAMETER_PROFILE_NAME:
				profileName = (String)value;
	            break;
            case 17:
				pushId = (String)value;
                break;
            case 18:
				oneSignalId = (String)value;
                break;
            default:
				super.setParameter(type, value);
                break;
		}
	}

	@Override
	protected final void setRequest(ApiRequest request)
	{
		super.setRequest(request);
		request.setAuth(auth);
	}

	protected final int getHttpStatus()
	{
		return request.statusCode;
	}

    protected final void ensureAuthenticated() throws IOException, JSONException
    {
        boolean locked = false;
        try
        {
            // Waits up to 30 s while another task refreshes the credentials. On timeout or
            // interrupt, locked stays false and the body still runs.
            locked = auth.lock.tryLock(30, TimeUnit.SECONDS);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        try
        {
            // A task that finds a token set by another task while it waited skips every call
            // below.
            if (auth.getAccessToken() == null)
            {
                if (auth.getDeviceId() == null)
                {
                    createDevice();
                    authenticateDevice();
                }
                else
                {
                    // A stored device may be rejected; authenticateDevice then clears it, so a
                    // null token here means register again and retry once.
                    authenticateDevice();
                    if (auth.getAccessToken() == null)
                    {
                        createDevice();
                        authenticateDevice();
                    }
                }

                // User login is tried only after the device step. On success its token replaces
                // the device token, and non-401 IO errors propagate to runWithRetry.
                if (auth.getUserId() != null)
                {
                    try
                    {
                        try
                        {
                            JSONObject request = new JSONObject();
                            request.put("user_id", auth.getUserId());
                            request.put("password", auth.userPassword);
                            JSONObject response = this.request.post(new URL(this.baseUrl, "auth/user"), request);
                            if (response.has("access_token"))
                            {
                                String accessToken = response.getString("access_token");
                                auth.accessToken = accessToken;
                                dispatchState(PREPARING, PREPARING_UPDATED_AUTH_TOKEN, accessToken);
                            }
                        }
                        catch (IOException e)
                        {
                            // Here request is the ApiRequest field, since the JSONObject named
                            // request is scoped to the try block.
                            if (request.statusCode == 401)
                            {
                                auth.setUser(null, null);
                                throw new TaskException(this, ERROR_SERVER_AUTHENTICATAION, e.getMessage());
                            }
                            else
                            {
                                throw e;
                            }
                        }
                    }
                    catch(TaskException e)
                    {
                        // a rejected user login is dropped; the device session is kept
                    }
                }

                RequestInfo requestInfo = RequestInfo.fromContext(getContext());

                JSONObject request = new JSONObject();
                request.put("profile_name", profileName);
                request.put("push_id", pushId);
                request.put("onesignal_id", oneSignalId);
                // Runs after every fresh login, even when the user login was dropped, and its
                // reply lands in the protected response field.
                response = this.request.post(new URL(this.baseUrl, "device/update"), request, requestInfo);
            }
        }
        finally
        {
            // Unlock only when tryLock succeeded; unlocking a ReentrantLock the thread does not
            // hold throws IllegalMonitorStateException.
            if (locked) auth.lock.unlock();
        }
    }

	/**
	 * Maps failures by the status of the last call. Example: an IOException with status 500 after
	 * the third attempt gives ERROR_SERVER_NETWORK, and a 403 gives ERROR_WRONG_API_KEY. A cancel
	 * that stops runWithRetry returns normally.
	 */
	protected void runTask() throws TaskException
	{
		try
		{
            runWithRetry(new ExecuteCallable(this));
		}
		catch (JSONException e)
		{
			throw new TaskException(this, ERROR_SERVER_WRONG_PROTOCOL, e.getMessage());
		}
		catch (IOException e)
		{
			int httpStatus = request.statusCode;
			if (httpStatus == 401)
			{
				throw new TaskException(this, ERROR_SERVER_AUTHENTICATAION, e.getMessage());
			}
			else if (httpStatus == 403)
			{
				throw new TaskException(this, ERROR_WRONG_API_KEY, e.getMessage());
			}
			else
			{
				throw new TaskException(this, ERROR_SERVER_NETWORK, e.getMessage());
			}
		}
        catch (TaskException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Reached for other exception types that runWithRetry rethrows after its third
            // attempt, such as a RuntimeException from execute.
            throw new TaskException(this, TaskException.RETRY_EXCEEDED, e.getMessage());
        }
	}

	/**
	 * A cancel, whether it ends runTask with a failure or between retries, is reported as
	 * FINISHED_CANCEL. Otherwise ERROR with the code comes before FINISHED_ERROR, so reportError
	 * sees it first.
	 */
	@Override
	public void run()
	{
		try
		{
			runTask();
			reportState(FINISHED, cancelled.get() ? FINISHED_CANCEL : FINISHED_SUCCESS);
		}
		catch (TaskException e)
		{
			if (cancelled.get())
			{
				reportState(FINISHED, FINISHED_CANCEL);
			}
			else
			{
				reportState(ERROR, e.code);
				reportState(FINISHED, FINISHED_ERROR);
			}
		}
	}


}

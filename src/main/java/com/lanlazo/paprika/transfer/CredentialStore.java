/*
 * Holds the device credentials, the optional user credentials and the current access token, along
 * with the lock that ensureAuthenticated holds while it refreshes them. AuthenticatedTask shares
 * one instance among all tasks and writes the package-private fields and setters. A null token
 * means the next ensureAuthenticated logs in again.
 */
package com.lanlazo.paprika.transfer;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class CredentialStore
{
	Lock lock = new ReentrantLock();

	private String deviceId;
	private String devicePassword;
    private String userId;
    String userPassword;
    String accessToken;

	public CredentialStore()
	{

	}

	public CredentialStore(String deviceId, String devicePassword)
	{
		this.deviceId = deviceId;
		this.devicePassword = devicePassword;
	}

	public String getDeviceId()
	{
		return deviceId;
	}

	void setDevice(String deviceId, String devicePassword)
	{
		this.deviceId = deviceId;
		this.devicePassword = devicePassword;
	}

	public String getDevicePassword()
	{
		return devicePassword;
	}

	void setUser(String userId, String password)
	{
		this.userId = userId;
		this.userPassword = password;
	}

    public String getUserId()
    {
        return userId;
    }

    public String getAccessToken()
	{
		return accessToken;
	}
}

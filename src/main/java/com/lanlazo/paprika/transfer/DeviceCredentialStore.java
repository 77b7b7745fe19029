/*
 * Keeps device and user credentials in a private SharedPreferences file so they survive restarts.
 * The constructor loads the four stored strings into the parent store. Each setter updates the
 * parent first and then writes that pair back to the file.
 */
package com.lanlazo.paprika.transfer;

import android.content.Context;
import android.content.SharedPreferences;

public final class DeviceCredentialStore extends CredentialStore {
	private Context context;
	
	public DeviceCredentialStore(Context context) {
		this.context = context;
		// Missing keys come back as null, so a first run hands nulls to the parent. Calling super
		// directly skips the overrides below, so loading does not write the same values straight
		// back.
		SharedPreferences prefs = context.getSharedPreferences("sendanywhere_device", Context.MODE_PRIVATE);
		String deviceId = prefs.getString("device_id", null);
		String devicePassword = prefs.getString("device_password", null);
		String userId = prefs.getString("user_id", null);
		String userPassword = prefs.getString("user_password", null);
		super.setDevice(deviceId, devicePassword);
		super.setUser(userId, userPassword);
	}

	@Override final void setDevice(String deviceId, String devicePassword) {
		super.setDevice(deviceId, devicePassword);
		SharedPreferences.Editor e = context.getSharedPreferences("sendanywhere_device", Context.MODE_PRIVATE).edit();
		e.putString("device_id", deviceId);
		e.putString("device_password", devicePassword);
		e.commit();
	}

	@Override final void setUser(String userId, String userPassword) {
		super.setUser(userId, userPassword);
		SharedPreferences.Editor e = context.getSharedPreferences("sendanywhere_device", Context.MODE_PRIVATE).edit();
		e.putString("user_id", userId);
		e.putString("user_password", userPassword);
		e.commit();
	}
}

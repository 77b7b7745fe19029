/*
 * Resolves a download key that points to a link share and works out the share server URL the
 * transfer uses. requestKey loads cached credentials from the "link_sharing" preferences. It asks
 * the key service for an authorization key and device id when none is stored, and registers the
 * device when no share server is known. createTransfer then builds LinkSharingRequest sessions
 * that read and replace these token fields.
 */
package com.lanlazo.paprika.transfer;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanlazo.paprika.transfer.session.TransferSession;
import com.lanlazo.paprika.transfer.util.HashUtils;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LinkSharingTask extends KeyReceiveTask {
	/**
	 * These fields are shared with LinkSharingRequest, which reads them and overwrites the access
	 * token, uid and refresh token.
	 */
	String samsungUid;
	String refreshToken;
	String accessToken;
	String shareServer;
	String authKey;
	String deviceId;
	
	protected LinkSharingTask() {
		super(null, null);
	}

	private static String getUid(Context context) {
		return null;
	}
	
	static void saveCredentials(Context context, String authKey, String deviceId) {
		SharedPreferences.Editor e = context.getSharedPreferences("link_sharing", Context.MODE_PRIVATE).edit();
		e.putString("auth_key", authKey);
		e.putString("device_id", deviceId);
		e.commit();
	}
	
	/**
	 * Replaces all three tokens from the registration reply. Fields missing from the reply become
	 * null and are saved as null.
	 */
	final void authenticateDevice() throws IOException, JSONException {
		request.headers = null;
		request.addHeader("Authorization", authKey);
		JSONObject params = new JSONObject();
		JSONObject extUserInfo = new JSONObject();
		extUserInfo.put("ext_uid", HashUtils.hash(getUid(context)));
		extUserInfo.put("ext_did", DeviceInfo.getDeviceId());
		extUserInfo.put("ext_dvc_type", 1);
		extUserInfo.put("ext_os_type", 1);
		params.put("ext_user_info", extUserInfo);
		JSONObject pkg = new JSONObject();
		pkg.put("pv", "0.0.1");
		pkg.put("vc", "001");
		params.put("pkg", pkg);
		JSONObject result = request.sendRequest(new URL("https://partner.samsungcloud.com/register"), params);
		samsungUid = result.optString("uid", null);
		refreshToken = result.optString("refresh_token", null);
		accessToken = result.optString("access_token", null);
		JSONArray shareServers = result.optJSONArray("urls");
		if (shareServers != null && shareServers.length() > 0) {
			JSONObject svr = shareServers.getJSONObject(0);
			shareServer = svr.optString("scheme", "https") + "://" + svr.optString("address", "partner.samsungcloud.com") + ":" + Integer.toString(svr.optInt("port", 443));
		}
		// Without a server list, shareServer stays null, and the next requestKey registers
		// again.
		SharedPreferences.Editor e = context.getSharedPreferences("link_sharing", Context.MODE_PRIVATE).edit();
		e.putString("samsung_uid", samsungUid);
		e.putString("refresh_token", refreshToken);
		e.putString("access_token", accessToken);
		e.putString("share_server", shareServer);
		e.commit();
	}
	
	@Override protected final TransferSession createTransfer(String key) {
		return new LinkSharingRequest(this, context, key);
	}

	@Override protected final String getTaskName() {
		return "download_linksharing";
	}

	@Override protected final void requestKey() throws TaskException, IOException, JSONException {
		SharedPreferences prefs = context.getSharedPreferences("link_sharing", Context.MODE_PRIVATE);
		// Every field is reloaded on each call, so values saved by an earlier task or request are
		// picked up.
		authKey = prefs.getString("auth_key", null);
		deviceId = prefs.getString("device_id", null);
		shareServer = prefs.getString("share_server", null);
		refreshToken = prefs.getString("refresh_token", null);
		accessToken = prefs.getString("access_token", null);
		samsungUid = prefs.getString("samsung_uid", null);
		if (authKey == null) {
			try {
				// Spaces become %20 instead of + because the key is a path segment; key "a b"
				// gives key/search/a%20b.
				URL url = new URL(baseUrl, "key/search/" + URLEncoder.encode(key, "UTF-8").replace("+", "%20"));
				JSONObject result = request.sendRequest(url, null);
				if (!result.optBoolean("is_link_sharing", false))
					throw new TaskException(this, 532);
				authKey = result.optString("authz_key", null);
				deviceId = result.optString("device_id", null);
				saveCredentials(context, authKey, deviceId);
			} catch (IOException e) {
				// A 404 means the key does not exist. Like a key that is not a link share, it is
				// reported as state 532.
				if (request.responseCode == 404) throw new TaskException(this, 532);
				else throw e;
			}
		}
		if (shareServer == null)
			authenticateDevice();
		// The trailing slash makes LinkSharingRequest resolve the key as a path segment under
		// /download/.
		serverUrl = shareServer + "/download/";
	}
}

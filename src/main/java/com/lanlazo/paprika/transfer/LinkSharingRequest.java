/*
 * Fetches the file list for a link-sharing key, using the tokens kept on its owning
 * LinkSharingTask. execute first makes sure an access token exists, either by refreshing it
 * through /authorization or by registering the device again. It then requests the key's contents
 * and turns each entry into a RemoteFile with a fresh downloader. A 400 response drops the stale
 * token and lets the loop try once more.
 */
package com.lanlazo.paprika.transfer;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanlazo.paprika.transfer.info.OsInfo;
import com.lanlazo.paprika.transfer.session.RemoteFile;
import com.lanlazo.paprika.transfer.session.TransferSession;
import com.lanlazo.paprika.transfer.http.ParallelDownloader;

import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LinkSharingRequest extends TransferSession {
	final LinkSharingTask owner;
	
	public LinkSharingRequest(LinkSharingTask owner, Context context, String key) {
		super(context, key);
		this.owner = owner;
		linkSharing = true;
	}
	
	@Override public final void execute(String command, String deviceKey, OsInfo device) throws IOException, JSONException {
		// A null command means "transfer". Only "transfer" and "query" contact the server; any
		// other command only sets status.
		if (command == null) command = "transfer";
		this.state = command;
		if (command.equals("transfer") || command.equals("query")) {
			// At most two passes. A 400 on the contents request clears the access token, so the
			// second pass renews it. A second 400 leaves the loop with entries unchanged.
			for (int i = 0; i < 2; i++) {
				if (owner.samsungUid == null || owner.accessToken == null) {
					// Refresh the access token, or register again when there is no refresh token.
					if (owner.samsungUid != null && owner.refreshToken != null) {
						// owner.request is shared with LinkSharingTask, so its headers are cleared
						// first to keep headers from an earlier call from carrying over.
						owner.request.headers = null;
						owner.request.addHeader("Authorization", owner.authKey);
						owner.request.addHeader("Uid", owner.samsungUid);
						owner.request.addHeader("Refresh-Token", owner.refreshToken);
						try {
							URL url = new URL(new URL(owner.shareServer), "/authorization");
							JSONObject params = new JSONObject();
							JSONObject result = owner.request.sendRequest(url, params);
							owner.accessToken = result.optString("access_token", null);
							SharedPreferences.Editor e = owner.context.getSharedPreferences("link_sharing", Context.MODE_PRIVATE).edit();
							e.putString("access_token", owner.accessToken);
							e.commit();
						} catch (IOException e) {
							// A 400 means the refresh token was rejected. Clearing the uid and
							// refresh token makes a later pass call authenticateDevice instead of
							// refreshing.
							if (owner.request.responseCode == 400) {
								owner.samsungUid = null;
								owner.refreshToken = null;
							} else throw e;
						}
					} else owner.authenticateDevice();
				}
				headers = null;
				addHeader("Authorization", owner.authKey);
				addHeader("Uid", owner.samsungUid);
				addHeader("Access-Token", owner.accessToken);
				
				try {
					// serverUrl ends in "/download/", so key "ab12" resolves to .../download/AB12.
					// The English locale keeps the upper-casing the same on every device locale.
					URL url = new URL(new URL(owner.serverUrl), owner.key.toUpperCase(Locale.ENGLISH));
					JSONObject result = sendRequest(url, null);
					entries = null;
					if (!result.isNull("contents")) {
						JSONArray files = result.getJSONArray("contents");
						entries = new RemoteFile[files.length()];
						for (int j = 0; j < files.length(); j++) {
							JSONObject file = (JSONObject)files.get(j);
							// The size defaults to -1 when the server omits it.
							entries[j] = new RemoteFile(file.getString("name"), file.getString("original"), file.optLong("size", -1), -1, 0);
						}
						this.queue = new ParallelDownloader(owner.context);
					}
					// This rcode marks the key as wrong through state even though the request
					// itself succeeded.
					if ("4000201016".equals(result.optString("rcode", null)))
						this.state = "wrong_key";
					break;
				} catch (IOException e) {
					owner.accessToken= null;
					if (responseCode != 400) throw e;
				}
			}
		}
	}
}

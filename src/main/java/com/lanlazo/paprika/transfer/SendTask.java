/*
 * Sends or uploads a list of files. The caller's FileSources are copied into FileEntries, and
 * requestKey registers them with the key service, renaming duplicates and posting the settings
 * from setParameter. Sessions are built from file infos that follow entry order. finishTransfer
 * runs the session command, retrying while the server reports no request yet, and maps the
 * server's file list onto TransferFiles by index. On the hybrid route, runHybrid races a primary
 * and a secondary session.
 */
package com.lanlazo.paprika.transfer;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanlazo.paprika.transfer.info.NetworkDeviceInfo;
import com.lanlazo.paprika.transfer.session.FileInfo;
import com.lanlazo.paprika.transfer.session.RemoteFile;
import com.lanlazo.paprika.transfer.session.TransferSession;
import com.lanlazo.paprika.transfer.http.TransferBase;
import com.lanlazo.paprika.transfer.http.ResponseCodeException;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendTask extends TransferTask {
	/**
	 * Holds FileEntry objects whose order is the index used to pair them with server files.
	 */
	protected List entries;
	private int timeout = 86400;
	private int secure;
	private String region;
	private String launcherPackageName;
	private String launcherLinkUrl;
	private String link;
	byte[] thumbnail;
	private long createdTime;
	private boolean watch;
	
	public SendTask(Context context, List files) {
		this(context, files, TransferRoute.DIRECT);
	}
	public SendTask(Context context, List files, TransferRoute route) {
		this(context, files, route, null);
	}
	public SendTask(Context context, List files, TransferRoute route, byte[] thumbnail) {
		this(context, files, route, thumbnail, null);
	}
	public SendTask(Context context, List files, TransferRoute route, byte[] thumbnail, String key) {
		super(context);
		this.route = route;
		List entries = new ArrayList(files.size());
		for (Object file : files) {
			// Null or empty names are rejected before any entry is built, so requestKey's renaming
			// always has a name to split.
			if (TextUtils.isEmpty(((FileSource) file).getName())) throw new IllegalArgumentException("FileName cannot be empty");
			FileEntry entry = new FileEntry(this, (FileSource) file);
			entries.add(entry);
		}
		this.entries = entries;
		this.thumbnail = thumbnail;
		this.key = key;
	}
	
	/**
	 * Infos keep the order of entries, and finishTransfer pairs server file i with entry i.
	 */
	private FileInfo[] buildFileInfos() {
		FileInfo[] fileInfos = new FileInfo[entries.size()];
		for (int i = 0; i < fileInfos.length; i++) {
			FileEntry file = (FileEntry)entries.get(i);
			fileInfos[i] = new FileInfo(file.getName(), file.getSize(), file.getLastModified());
		}
		return fileInfos;
	}
	
	@Override public final String getStateName(int state) {
		switch (state) {
		case 532:
			return "ERROR_NO_REQUEST";
		default: return super.getStateName(state);
		}
	}
	
	/**
	 * Other type codes go to the superclass. A value of the wrong type throws ClassCastException, and
	 * null throws NullPointerException for the int and boolean codes.
	 */
	@Override public void setParameter(int type, Object value) {
		switch (type) {
		case 4097: timeout = (int)value; break;
		case 4098: secure = (int)value; break;
		case 4099: region = (String)value; break;
		case 4100: launcherPackageName = (String)value; break;
		case 4101: launcherLinkUrl = (String)value; break;
		case 4102: watch = (boolean) value; break;
		default: super.setParameter(type, value);
		}
	}
	
	@Override protected final void transferFile(TransferBase http, URL url, TransferFile file, long offset) throws ResponseCodeException {
		http.uploadFrom(file.getUri(), offset, file.getSize(), file.lastModified, url);
	}
	
	@Override protected final void prepareFile(TransferFile file) {
		
	}
	
	@Override protected final boolean runHybrid(TransferSession primary, TransferSession secondary) {
		// Both sessions run at once; the first one to settle decides and the other is cancelled.
		final ExecutorService secondaryExecutor = Executors.newSingleThreadExecutor();
    	Future<Boolean> secondaryTask = secondaryExecutor.submit(new SecondaryTaskCallable(this, secondary));
		final ExecutorService primaryExecutor = Executors.newSingleThreadExecutor();
    	Future<Boolean> primaryTask = primaryExecutor.submit(new PrimaryTaskCallable(this, primary));
		// Each executor ends its thread once its one task is done.
		secondaryExecutor.shutdown();
		primaryExecutor.shutdown();
    	// Null means that session has not settled. primarySuccessTime records when the primary
    	// settled, whether it succeeded or failed.
    	Boolean primaryResult = null;
    	Boolean secondaryResult = null;
    	long primarySuccessTime = 0;
    	while (!cancelled.get()) {
    		if (primaryResult == null) {
    			try {
					// A zero timeout polls without waiting; TimeoutException only means the
					// primary is still running.
					primaryResult = primaryTask.get(0, TimeUnit.SECONDS);
					primarySuccessTime = System.currentTimeMillis();
				} catch (TimeoutException e) {
				} catch (Exception e) {
					// An exception from the primary counts as a failed result, settled now.
					primaryResult = false;
					primarySuccessTime = System.currentTimeMillis();
				}
    		} else if (secondary.queue == null) {
				if (System.currentTimeMillis() - primarySuccessTime > 3000) {
					secondary.cancel();
					try {
						secondaryTask.get(5, TimeUnit.SECONDS);
					} catch (Exception e) {
					}
					return primaryResult;
				}
    		} else if (secondaryResult == Boolean.FALSE) {
    			return primaryResult;
    		}
    		if (secondaryResult == null) {
    			try {
					// Waiting up to 1 s here paces the loop. A secondary success cancels the
					// primary and wins even if the primary has already settled.
					secondaryResult = secondaryTask.get(1, TimeUnit.SECONDS);
					if (secondaryResult == Boolean.TRUE) {
						primary.cancel();
						try {
							primaryTask.get(5, TimeUnit.SECONDS);
						} catch (Exception e) {
						}
						return secondaryResult;
					}
				} catch (TimeoutException e) {
				} catch (Exception e) {
					secondaryResult = false;
				}
    		}
    	}
		// Reached only when the task is cancelled; this method cancels neither session on that
		// path.
		return false;
	}
	
	@Override protected final boolean finishTransfer(TransferSession session, String command, NetworkDeviceInfo networkInfo) throws IOException, JSONException {
		long startTime = System.currentTimeMillis();
		for (int attempt = 0; attempt < 10 && !cancelled.get(); attempt++) {
			session.execute(command, null, networkInfo);
			// Runs again while the state is "no_request" and elapsed ms is within the key's
			// lifetime. For example, created 1000 and expiring 1600 gives 600000 ms, with at most
			// 10 runs.
			if ("no_request".equals(session.state) && System.currentTimeMillis() - startTime <= (this.startTime - createdTime) * 1000) {
				continue;
			}
			break;
		}
		int oldLength = files == null ? 0 : files.length;
		int length = session.getFileCount();
		if (length > 0) {
			// A mismatch is only logged. If the server reports more files than entries holds,
			// entries.get(i) throws IndexOutOfBoundsException.
			if (length != entries.size()) Log.e(getClass().getName(), String.format("Wrong file count %s != %s", length, entries.size()));
			if (files != null) {
				// Resizing keeps the existing TransferFiles at the indices that remain, so those
				// are re-initialised below instead of rebuilt; new slots start null.
				if (files.length != length) files = Arrays.copyOf(files, length);
			} else {
				files = new TransferFile[length];
			}
			for (int i = 0; i < length; i++) {
				RemoteFile fileInfo = session.getFile(i);
				FileEntry file = (FileEntry)entries.get(i);
				if (files[i] == null) {
					files[i] = new TransferFile(this, context, file.getUri(), file.getName(), fileInfo.offset, fileInfo.size, fileInfo.lastModified);
				} else {
					files[i].init(context, file.getUri(), file.getName(), fileInfo.offset, fileInfo.size, fileInfo.lastModified);
				}
			}
		}
		// True only on the call where files first become non-empty, for example 0 before and 3
		// now. Later calls return false.
		return oldLength == 0 && length > 0;
	}
	
	/**
	 * FINISHED_CANCEL is dropped while files is null, or while the first file has moved zero bytes.
	 */
	@Override protected final void reportError(int state, int errorCode) {
		if (errorCode != FINISHED_CANCEL ||
			files != null &&
			(
				files.length <= 0 ||
				files[0].getBytesTransferred() != 0
			)
		) {
			super.reportError(state, errorCode);
		}
	}
	
    @Override final void reportResult(String state) {
    	// State 532 is named ERROR_NO_REQUEST. The final result still follows.
    	if ("no_request".equals(state)) reportState(ERROR, 532);
    	super.reportResult(state);
    }
    
	@Override protected final TransferSession createTransfer(String key) {
		// Infos are built from the current entry names, so any suffix already added by requestKey
		// is what the session sees.
		return new TransferSession(context, key, buildFileInfos());
	}
	
	@Override public Object getData(int type) {
		switch (type) {
		case 4096: return link;
		case 4097: return createdTime;
		// Stays 0 until requestKey has set startTime.
		case 4098: return startTime != 0 ? startTime - createdTime : 0;
		default: return super.getData(type); 
		}
	}
	
	@Override protected final String getTaskName() {
		// HYBRID and UPLOAD share the name "upload".
		return route == TransferRoute.DIRECT ? "send" : "upload";
	}
	
	@Override protected final void requestKey() throws IOException, JSONException {
		// Renaming happens only while files is null, so a later requestKey does not rename entries
		// already paired with TransferFiles.
		if (files == null) {
			// Give repeated file names a numbered suffix before the extension.
	    	for (int j = 0; j < entries.size(); j++) {
				FileEntry file = (FileEntry)entries.get(j);
				String name = file.getName();
				// Requiring dot > 0 means a leading dot, as in ".profile", is treated as the
				// base name with no extension.
				int dot = name.lastIndexOf('.');
				String base;
				String ext;
				if (dot > 0) {
					base = name.substring(0, dot);
					ext = name.substring(dot);
				}else {
					base = name;
					ext = "";
				}
				// Each candidate is compared only with earlier entries' current names. For a.txt,
				// a.txt, a.txt the result is a.txt, a-1.txt, a-2.txt: the third entry finds both
				// a.txt and a-1.txt taken. After 100 taken candidates the name stays as it was.
				for (int i = 0; i < 100; i++) {
					String candidate = i == 0 ? name : String.format("%s-%d%s", base, i, ext);
					boolean dup = false;
					for (int k = 0; k < j; k++) {
						if (candidate.equals(((FileEntry)entries.get(k)).getName())) {
							dup = true;
							break;
						}
					}
					if (!dup) {
						if (i > 0) file.setName(candidate);
						break;
					}
				}
	    	}
		}
    	
		JSONObject params = new JSONObject();
		if (key != null) params.put("key", key);
		// org.json drops a key put with a null value, so a null region or mode is left out of the
		// request instead of sent as null.
		params.put("region", region);
		if (launcherPackageName != null) params.put("launcher_package_name", launcherPackageName);
		if (launcherLinkUrl != null) params.put("launcher_link_url", launcherLinkUrl);
		params.put("watch", watch);
		String mode;
		switch (route) {
		case DIRECT: mode = "direct"; break;
		case UPLOAD: mode = "upload"; break;
		case HYBRID: mode = "hybrid"; break;
		default: mode = null;
		}
		params.put("mode", mode);
		if (timeout > 0 && route == TransferRoute.UPLOAD) params.put("timeout", timeout);
		if (secure > 0) params.put("secure", secure);
		JSONArray files = new JSONArray();
		for (Object obj : entries) {
			FileEntry file = (FileEntry)obj;
			JSONObject f = new JSONObject();
			f.put("name", file.getName());
			f.put("size", file.getSize());
			files.put(f);
		}
		params.put("file", files);
		
    	// A caller-supplied key is updated in place; otherwise the server creates a key and
    	// returns it below.
    	URL url = key != null ?
    			new URL(baseUrl, "key/update/" + URLEncoder.encode(key, "UTF-8")) :
    			new URL(baseUrl, "key/create");
		JSONObject result = request.sendRequest(url, params);
		// Every field is overwritten from the response, so a missing field turns key, region, link
		// or serverUrl into null and the times into 0.
		key = result.optString("key", null);
		region = result.optString("region", null);
		link = result.optString("link", null);
		serverUrl = result.optString("server", null);
		// startTime holds expires_time. finishTransfer and getData(4098) subtract createdTime from
		// it to get the key's lifetime in seconds.
		startTime = result.optLong("expires_time", 0);
		createdTime = result.optLong("created_time", 0);
		String thumbnailUrl = result.optString("thumbnail_url", null);
		if (thumbnailUrl != null && thumbnail != null) {
			// The thumbnail upload runs on its own thread and is not awaited, so requestKey
			// returns without waiting for it.
			new Thread(new ThumbnailUploader(this, thumbnailUrl)).start();
		}
	}
	
	@Override public void run() {
		super.run();
	}
}

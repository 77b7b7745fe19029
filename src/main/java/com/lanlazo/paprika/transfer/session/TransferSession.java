/*
 * Runs a transfer through repeated command POSTs. Each POST rebuilds the body from the file list
 * or file statuses and the unreachable hosts, then reads the reply into the public fields. Every
 * "transfer" reply chooses a new DownloadQueue by mode. setLimit and cancel reach both the current
 * queue and later ones, through the stored limit and the cancelled flag. cancel also drops the
 * HTTP call in flight.
 */
package com.lanlazo.paprika.transfer.session;

import android.content.Context;

import com.lanlazo.paprika.transfer.api.ApiRequest;
import com.lanlazo.paprika.transfer.http.DownloadQueue;
import com.lanlazo.paprika.transfer.http.HttpFileServer;
import com.lanlazo.paprika.transfer.http.ParallelDownloader;
import com.lanlazo.paprika.transfer.info.OsInfo;

import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One side of a transfer as the transfer server sees it. Each command ("transfer", "query",
 * "complete", "cancel", "fail") is POSTed to url + key with this side's network info and file
 * list; the reply gives the state, the mode and the file entries with the peer URLs and offsets.
 * A "transfer" reply also sets up the queue that moves the bytes for that mode.
 */
public class TransferSession extends ApiRequest {
    protected final Context context;
    /** The transfer key. */
    public String key;
    /** The transfer server. */
    public URL url;
    /**
     * Overwritten by every reply; null when the reply has no state.
     */
    public String state;
    /** The last command sent. */
    public String command;
    /**
     * Keeps its last value when a reply leaves mode out, as serverKey and threadCount do.
     */
    public int mode;
    /** The peer's device id. */
    public String serverKey;
    /**
     * Replaced together with progress, and only when a reply carries a files array.
     */
    public RemoteFile[] entries;
    /** Byte offset reached per file. */
    public long[] progress;
    public DownloadQueue queue;
    public boolean resumable;
    public int threadCount = 1;
    /** "host:port" of peers that could not be reached. */
    public final Collection<String> unreachableHosts = Collections.synchronizedSet(new LinkedHashSet<String>());
    public volatile boolean cancelled;
    public boolean throttled;
    public boolean noRetry;
    /** Set when the peer reported a failure. */
    public boolean failed;
    public boolean storageError;
    public boolean linkSharing;
    /** Milliseconds from the first "transfer" reply to "complete". */
    public long speed;

    /** The sender's files; null on the receiving side. */
    private final FileInfo[] files;
    private FileStatus[] fileStatuses;
    /**
     * Kept so that queues created later start with the same limit.
     */
    private long speedLimit;
    /**
     * Stays 0 until the first "transfer" reply; speed is set only after that.
     */
    private long transferStart;

    public TransferSession(Context context, String key) {
        this(context, key, null);
    }

    public TransferSession(Context context, String key, FileInfo[] files) {
        this.context = context;
        this.key = key;
        this.files = files;
    }

    public void setFileStatuses(FileStatus[] fileStatuses) {
        this.fileStatuses = fileStatuses;
    }

    public int getFileCount() {
        return entries != null ? entries.length : 0;
    }

    public RemoteFile getFile(int index) {
        return entries[index];
    }

    public void execute(String command, String deviceKey, OsInfo info) throws IOException, JSONException {
        send(command, null, deviceKey, info);
    }

    /**
     * Sends a final command ("fail" or "cancel") with its reason.
     */
    public void finish(String command, String reason, OsInfo... info) throws IOException, JSONException {
        // Only the first info is sent; any others are ignored.
        send(command, reason, null, info.length > 0 ? info[0] : null);
    }

    private void send(String command, String reason, String deviceKey, OsInfo info) throws IOException, JSONException {
        this.command = command;
        JSONObject body = new JSONObject();
        body.put("command", command);
        // org.json removes a key that is put with null, so a null reason or device key is left out
        // of the body.
        body.put("reason", reason);
        body.put("device_key", deviceKey);
        // The sender's file list takes precedence; file_status is sent only when files is null.
        if (files != null) body.put("files", toJson(files));
        else if (fileStatuses != null) body.put("file_status", toJson(fileStatuses));
        if (!unreachableHosts.isEmpty()) {
            synchronized (unreachableHosts) {
                body.put("unreachable", new JSONArray(unreachableHosts));
            }
        }
        // The encoded key is resolved against url, so url must end with "/" for the key to be
        // appended instead of replacing the last path segment. A key "a b" is sent as "a+b".
        JSONObject reply = fetchJson(new URL(url, URLEncoder.encode(key, "UTF-8")), body, info);
        readReply(reply);
    }

    private static JSONArray toJson(FileInfo[] list) throws JSONException {
        JSONArray array = new JSONArray();
        for (FileInfo file : list) array.put(file.toJson());
        return array;
    }

    private void readReply(JSONObject reply) throws JSONException {
        state = reply.optString("state", null);
        mode = reply.optInt("mode", mode);
        serverKey = reply.optString("device_id", serverKey);
        threadCount = reply.optInt("thread_count", threadCount);
        JSONArray list = reply.optJSONArray("files");
        if (list != null) {
            // Built in local arrays first: if an element lacks "name", getString throws and the
            // previous entries and progress stay as they were.
            RemoteFile[] received = new RemoteFile[list.length()];
            long[] offsets = new long[received.length];
            for (int i = 0; i < received.length; i++) {
                JSONObject file = list.getJSONObject(i);
                received[i] = new RemoteFile(file.getString("name"), file.optString("url", null),
                        file.optLong("size", -1), file.optLong("offset", 0), file.optLong("last_modified", 0));
                offsets[i] = received[i].transferred;
            }
            entries = received;
            progress = offsets;
        }
        // A "fail" state that answers this side's own fail command is not counted as a peer
        // failure.
        if ("fail".equals(state) && !"fail".equals(command)) failed = true;
        if ("transfer".equals(state)) {
            // Set on the first "transfer" reply only, so later passes do not restart the timer.
            if (transferStart == 0) transferStart = System.currentTimeMillis();
            // A new queue for every pass: a queue that has run is cancelled at its end.
            DownloadQueue next = mode == TransferMode.PASSIVE ? new HttpFileServer(context)
                    : mode == TransferMode.ACTIVE || mode == TransferMode.SERVER ? new ParallelDownloader(context) : null;
            if (next != null) {
                next.setSpeedLimit(speedLimit);
                // A cancel that came before this reply still stops the new queue.
                if (cancelled) next.cancel();
            }
            queue = next;
        } else if ("complete".equals(state) && transferStart > 0) {
            speed = System.currentTimeMillis() - transferStart;
        }
    }

    public void setLimit(long limit) {
        speedLimit = limit;
        DownloadQueue current = queue;
        if (current != null) current.setSpeedLimit(limit);
    }

    @Override
    public void cancel() {
        // The flag is set first, so a queue created by a reply arriving meanwhile is cancelled as
        // well. Then the current queue and the HTTP call are stopped.
        cancelled = true;
        DownloadQueue current = queue;
        if (current != null) current.cancel();
        super.cancel();
    }
}

/*
 * Drives a file transfer through two TransferSession objects. runTask prepares both sessions with
 * the task's key and credentials, and run then takes either the hybrid path or a single retried
 * session and turns the final session state into FINISHED reports. Each runSession waits for a
 * network and reports the current status to the peer through finishTransfer. When the session
 * state is "transfer", it queues every file through transferFiles, whose progress comes back
 * through TransferProgressListener using files and fileIndexByUrl. Subclasses supply requestKey,
 * transferFile, prepareFile, runHybrid and finishTransfer, and reportError turns the outcome into
 * analytics events.
 */
package com.lanlazo.paprika.transfer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Log;

import com.lanlazo.paprika.transfer.info.NetworkDeviceInfo;
import com.lanlazo.paprika.transfer.http.DownloadQueue;
import com.lanlazo.paprika.transfer.http.TransferBase;
import com.lanlazo.paprika.transfer.session.FileEntry;
import com.lanlazo.paprika.transfer.session.TransferMode;
import com.lanlazo.paprika.transfer.session.TransferSession;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;

public abstract class TransferTask extends AuthenticatedTask {

    /**
     * Maps each queued URL to its index in files. transferFiles fills it and the progress listener
     * reads it under this map's lock.
     */
    protected final Map fileIndexByUrl = new HashMap();
    protected String key;

    protected String serverUrl;
    protected String serverKey;

    /**
     * run uses runHybrid only when this is HYBRID and the network is not mobile; any other route
     * takes the single secondary-session path.
     */
    protected TransferRoute route = TransferRoute.DIRECT;
    protected long startTime;
    /**
     * Indexes here line up with the session's progress and entries arrays, which transferFiles
     * compares to skip finished files.
     */
    protected TransferFile[] files;

    /**
     * Set through parameter 257 and copied into each session's resumable flag by runTask. A
     * resumable session starts its queue with threadCount threads instead of 1.
     */
    private boolean resumeEnabled;
    /**
     * Captured from NetworkDeviceInfo in runSession and used as the suffix of the network
     * analytics event.
     */
    private String networkType;
    /**
     * Starts true, so the first wait returns at once when the first check finds a network.
     */
    private AtomicBoolean networkAvailable = new AtomicBoolean(true);

    /**
     * run resets both sessions to null and runTask creates them; run skips the transfer when both
     * are still null.
     */
    TransferSession primaryTransfer;
    TransferSession secondaryTransfer;

    public TransferTask(Context context) {
        super(context);
    }

    private static String formatSize(long size) {
        if (size <= 0) return "0";
        String[] units = {"B", "kB", "MB", "GB", "TB"};

        // digitGroups is the whole part of log base 1024 of size. For 1536 bytes it is 1, and 1536
        // / 1024 + 0.5 = 2.0 truncates to "2 kB".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));

        return String.valueOf((int) (size / Math.pow(1024, digitGroups) + 0.5)) + " " + units[digitGroups];
    }

    private static String roundSize(long size) {
        if (size <= 0) return "0";

        // Keeps one significant digit, rounded half up: 4567 gives digitCount 3 and scale 1000,
        // and 4.567 + 0.5 truncates to 5, giving "5000".
        int digitCount = (int)Math.log10(size);
        double scale = Math.pow(10, digitCount);

        return String.valueOf((long) scale * (int) (size / scale + 0.5));
    }

    /**
     * Returns false when files is null and true for an empty array.
     */
    private boolean allFilesFinished() {
        if (files != null) {
            synchronized (files) {
                for (TransferFile file: files) {
                    // One unfinished file means the transfer is not complete.
                    if (!file.isFinished()) {
                        return false;
                    }
                }
                return true;
            }
        }

        return false;
    }

    private void waitForNetwork() {
        // Wait until network is available for 30 minutes.
        int counter = 0;
        // Runs at most 1800 one-second sleeps, about 30 minutes, and returns whether or not a
        // network came back; callers carry on either way.
        for ( ; counter < 1800; counter++) {
            // Checks network every 10 seconds.
            if (counter % 10 == 0) {
                ConnectivityManager connectivity = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                boolean available = (connectivity != null ? connectivity.getActiveNetworkInfo() : null) != null;

                // Between checks the flag keeps its last value, so a returning network is noticed
                // only at the next multiple of 10.
                if (available) {
                    networkAvailable.set(true);
                }
                else {
                    networkAvailable.set(false);
                    Log.e(this.getClass().getName(), "Network is unavailable.");
                }
            }

            // A cancelled task or an available network ends the wait before any sleep; an
            // interrupt also ends it.
            if (this.cancelled.get() || networkAvailable.get()) break;
            else {
                if (counter == 0) {
                    // Call only once.
                    this.reportState(PREPARING, 2575);
                }
            }

            try {
                Thread.sleep(1000);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }

    @Override
    public String getStateName(int state) {
        // Codes not listed here get their names from the superclass.
        String name;

        switch (state) {
            case 2570: name = "PREPARING_REQUEST_KEY"; break;
            case 2571: name = "PREPARING_UPDATED_KEY"; break;
            case 2572: name = "PREPARING_REQUEST_MODE"; break;
            case 2573: name = "PREPARING_UPDATED_MODE"; break;
            case 2574: name = "PREPARING_UPDATED_FILE_LIST"; break;
            case 2575: name = "PREPARING_WAIT_NETWORK"; break;
            case 100: name = "TRANSFERRING"; break;
            case 25601: name = "TRANSFERRING_ACTIVE"; break;
            case 25602: name = "TRANSFERRING_PASSIVE"; break;
            case 25603: name = "TRANSFERRING_SERVER"; break;
            case 25604: name = "TRANSFERRING_START_NEW_FILE"; break;
            case 25605: name = "TRANSFERRING_END_FILE"; break;
            case 25606: name = "TRANSFERRING_RESUME"; break;
            case 25607: name = "TRANSFERRING_PAUSE"; break;
            case 522: name = "ERROR_FILE_NETWORK"; break;
            case 523: name = "ERROR_FILE_WRONG_PROTOCOL"; break;
            case 524: name = "ERROR_FILE_BY_PEER"; break;
            default:
                name = super.getStateName(state);
                break;
        }
        return name;
    }



    @Override
    protected final void execute() throws TaskException, IOException, JSONException {
        // The key request is the subclass's whole execution step.
        requestKey();
    }

    protected abstract void requestKey() throws TaskException, IOException, JSONException;

    @Override
    protected final void dispatchState(int group, int state, Object extra) {
        super.dispatchState(group, state, extra);
    }

    @Override
    public void setParameter(int param, Object extra) {
        switch (param) {
            // extra must be a Boolean for this parameter. Other parameters go to the superclass.
            case 257: // resume enabled
                resumeEnabled = (Boolean) extra;
                break;
            default:
                super.setParameter(param, extra);
                break;
        }
    }

    protected abstract void transferFile(TransferBase http, URL url, TransferFile file, long startOffset) throws IOException;

    /**
     * Queues the files in array order. Each file's URL is registered in fileIndexByUrl before
     * transferFile is called, so the listener can resolve its reports. The queue starts only after
     * the loop ends, or on cancellation, with whatever files were queued by then.
     */
    protected void transferFiles(TransferSession session) throws TaskException, IOException {
        DownloadQueue queue = session.queue;
        queue.setListener(new TransferProgressListener(this, session));
        URL url = null;
        int index = 0;
        while (true) {
            try {
                if (index >= files.length || this.cancelled.get()) {
                    queue.start(session.resumable ? session.threadCount : 1);
                    return;
                }
                TransferFile file = files[index];
                // The stored progress already reaches the remote file size.
                boolean transferred = session.progress != null && index < session.progress.length
                        && session.entries != null && index < session.entries.length
                        && session.progress[index] == session.entries[index].size;
                if (transferred && file.completed) {
                    Log.d(this.getClass().getName(), "Skip file: " + file.getUri().toString());
                } else {
                    FileEntry entry = session.getFile(index);
                    url = new URL(entry.url);
                    fileIndexByUrl.put(url, index);
                    // A negative entry offset is clamped so the transfer starts from byte 0.
                    this.transferFile(queue, url, file, Math.max(entry.offset, 0L));
                }
            } catch (ConnectException e) {
                if (session.mode == TransferMode.ACTIVE) {
                    int port = url.getPort();
                    int hostPort = port < 0 ? url.getDefaultPort() : port;
                    session.unreachableHosts.add(url.getHost() + ":" + hostPort);
                }
                throw e;
            }
            index++;
        }
    }

    protected abstract void prepareFile(TransferFile file) throws FileNotFoundException;

    protected abstract boolean runHybrid(TransferSession primaryTransfer, TransferSession secondaryTransfer);

    protected abstract boolean finishTransfer(TransferSession transfer, String state, NetworkDeviceInfo info) throws TaskException, IOException, JSONException;

    @Override
    public String getErrorName(int error) {
        String name;

        switch (error) {
            case 522: name = "SERVER_FILE_ERROR"; break;
            case 523: name = "PROTOCOL_ERROR"; break;
            case 524: name = "USER_CANCELED"; break;
            default:
                name = super.getErrorName(error);
                break;
        }
        return name;
    }

    @Override
    protected void reportError(int state, int error) {

        String category = getTaskName();

        Map flurryData = new HashMap();


        if (state == ERROR) {
            // error event
            trackEvent(category, "task_error", getStateName(error).toLowerCase());
            flurryData.put("error", getStateName(error).toLowerCase());

            trackFlurryEvent(category, flurryData);
        }
        else if (state == FINISHED) {
            TransferSession validTransfer = null;
            String action = "transfer_success";

            switch (error) {
                case FINISHED_SUCCESS:
                    action = "transfer_success";
                    flurryData.put("result", "success");
                    break;
                case FINISHED_ERROR:
                    action = "transfer_fail";
                    flurryData.put("result", "fail");
                    break;
                case FINISHED_CANCEL:
                    action = "transfer_cancel";
                    flurryData.put("result", "cancel");
                    break;
            }

            // The primary session is preferred; the secondary is used only when the primary has no
            // queue.
            if (primaryTransfer != null && primaryTransfer.queue != null) validTransfer = primaryTransfer;
            else if (secondaryTransfer != null && secondaryTransfer.queue != null) validTransfer = secondaryTransfer;

            // File
            if (files != null) {
                sendEvent(category, action, "transfer_file_number", files.length);
                flurryData.put("number", Integer.toString(files.length));

                long sizeTotal = 0;
                Map typeSet = new HashMap();

                for (TransferFile file: files) {
                    String type = "";
                    sizeTotal += file.getSize();

                    // The extension is the text after the last dot, lowercased: "a.JPG" counts as
                    // "jpg". A name with no dot, or only a leading dot such as ".profile", counts
                    // under the empty type.
                    int pos = file.getName().lastIndexOf('.');
                    if (pos > 0) {
                        type = file.getName().substring(pos + 1).toLowerCase(Locale.getDefault());
                    }

                    if (typeSet.containsKey(type)) {
                        typeSet.put(type, ((Integer) typeSet.get(type)) + 1);
                    }
                    else {
                        typeSet.put(type, 1);
                    }
                }

                // File size
                sendEvent(category, action, "transfer_file_size", sizeTotal);
                flurryData.put("size", Long.toString(sizeTotal));
                flurryData.put("size_readable", formatSize(sizeTotal));
                flurryData.put("size_round", roundSize(sizeTotal));

                // File type
                String types = "";
                for (Map.Entry<String, Integer> entry: (Set<Map.Entry<String, Integer>>)typeSet.entrySet()) {
                    sendEvent(category, action, "transfer_file_type_" + entry.getKey(), entry.getValue());
                    // Builds a string such as "jpg:2,png:1" whose order follows the HashMap's
                    // iteration.
                    types = (types.isEmpty() ? types : types + ',') + entry.getKey();
                    types += ":";
                    types += entry.getValue();
                }
                flurryData.put("type", types);

                // File speed
                if (validTransfer != null && validTransfer.speed > 0)
                {

                    long transferredSize = 0;
                    for (TransferFile file: files) {
                        transferredSize += file.getBytesTransferred();
                    }
                    // Bytes moved times 1000, divided by the session's speed value: 5,000,000
                    // bytes with speed 2000 gives 2,500,000.
                    long speed = transferredSize * 1000 / validTransfer.speed;

                    sendEvent(category, action, "transfer_file_speed", speed);
                    flurryData.put("speed", Long.toString(speed));
                    flurryData.put("speed_readable", formatSize(speed) + "/s");
                    flurryData.put("speed_round", roundSize(speed));
                }
            }

            // Mode
            if (validTransfer != null) {
                int mode = validTransfer.mode;
                // Goes through TransferModeMap; a slot left at 0 matches no case, and no mode is
                // recorded.
                switch (TransferModeMap.modeMap[mode - 1]) {
                    case 1:
                        trackEvent(category, action, "transfer_mode_active");
                        flurryData.put("mode", "active");
                        break;
                    case 2:
                        trackEvent(category, action, "transfer_mode_passive");
                        flurryData.put("mode", "passive");
                        break;
                    case 3:
                        trackEvent(category, action, "transfer_mode_server");
                        flurryData.put("mode", "server");
                        break;
                }
            }

            // Network
            if (networkType != null) {
                trackEvent(category, action, "transfer_network_" + networkType);
                flurryData.put("network", networkType);
            }

            if (validTransfer != null) {
                trackFlurryEvent(category, flurryData);
            }
        }
    }

    /**
     * Runs in a fixed order: wait for a network, report PREPARING_REQUEST_MODE, and tell the peer
     * through finishTransfer whether this side is cancelled, complete or still transferring. If
     * finishTransfer returns true, the file list is dispatched. Files are transferred only when
     * the resulting session state is "transfer".
     */
    protected void runSession(TransferSession transfer) throws TaskException {

        String state = null;

        this.waitForNetwork();

        try {
            this.reportState(PREPARING, 2572);
            NetworkDeviceInfo info = NetworkDeviceInfo.fromContext(this.getContext());
            this.networkType = info.networkType;

            String result;
            if (this.cancelled.get() || transfer.cancelled) result = "cancel";
            else if (this.allFilesFinished()) result = "complete";
            else result = "transfer";

            // A true result means the file list was updated, which triggers the
            // PREPARING_UPDATED_FILE_LIST dispatch below.
            boolean modeUpdated = this.finishTransfer(transfer, result, info);

            this.reportState(PREPARING, 2573);
            if (modeUpdated) {
                this.dispatchState(PREPARING, 2574, this.files);
            }
        } catch (IOException e) {
            // Errors map to codes: IO to network, JSON to protocol, anything unexpected 0. A
            // TaskException keeps its own code.
            throw new TaskException(this, ERROR_SERVER_NETWORK, e.getMessage());
        } catch (JSONException e) {
            throw new TaskException(this, ERROR_SERVER_WRONG_PROTOCOL, e.getMessage());
        } catch (TaskException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new TaskException(this, 0, e.getMessage());

        }

        state = transfer.state;

        // Returns unless the session state is exactly "transfer".
        if ("complete".equals(state) || !"transfer".equals(state)) return;

        // A "transfer" state with no file list is treated as a protocol error.
        if (this.files == null) {
            throw new TaskException(this, ERROR_SERVER_WRONG_PROTOCOL, null);
        }

        // While a throttled session transfers, the secondary session is limited to 50 * 1024. The
        // finally block resets the limit to 0 even when the transfer fails.
        if (transfer.throttled) {
            this.secondaryTransfer.setLimit(50 * 1024);
            Log.d(this.getClass().getName(), "Limit secondary network speed.");
        }

        try {
            this.transferFiles(transfer);
        } catch (MalformedURLException e) {
            throw new TaskException(this, 523, e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(this.getClass().getName(), "transfer " + e.getClass().getSimpleName() + ": " + e.getMessage());

            Throwable cause = e.getCause();
            if (cause != null) {
                Log.d(this.getClass().getName(), "cause " + cause.getClass().getSimpleName() + ": " + cause.getMessage());
            }
            throw new TaskException(this, 522, e.getMessage());
        } catch (TaskException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            throw new TaskException(this, 0, e.getMessage());
        } finally {
            if (transfer.throttled) {
                this.secondaryTransfer.setLimit(0);
                Log.d(this.getClass().getName(), "Unlimit secondary network speed.");
            }
        }
    }

    /**
     * Turns a session state into the final FINISHED report. A cancelled task always reports
     * FINISHED_CANCEL. A null, "fail" or unknown state reports FINISHED_ERROR.
     */
    void reportResult(String state) {
        if (this.cancelled.get()) {
            this.reportState(FINISHED, FINISHED_CANCEL);
        }
        else {
            if (state == null || state.equals("fail")) {
                this.reportState(FINISHED, FINISHED_ERROR);
            }
            else if (state.equals("complete")) {
                this.reportState(FINISHED, FINISHED_SUCCESS);
            }
            else if (state.equals("cancel")) {
                this.reportState(FINISHED, FINISHED_CANCEL);
            }
            else {
                this.reportState(FINISHED, FINISHED_ERROR);
            }
        }
    }

    protected TransferSession createTransfer(String key) {
        // Factory for sessions; runTask calls it once for each of the two sessions.
        return new TransferSession(this.context, key);
    }

    @Override
    public Object getData(int param) {
        Object result;
        switch (param) {
            case 256: // key
                result = this.key;
                break;
            case 257: // files
                // Never returns null for the file list; an empty array stands for none.
                result = this.files != null ? this.files : new TransferFile[0];
                break;
            case 258: // server key
                // The task's own server key wins; otherwise the primary's, then the secondary's,
                // or else null.
                result = this.serverKey != null ? this.serverKey :
                        this.primaryTransfer != null && this.primaryTransfer.serverKey != null ? this.primaryTransfer.serverKey :
                        this.secondaryTransfer != null && this.secondaryTransfer.serverKey != null ? this.secondaryTransfer.serverKey : null;
                break;
            case 259: // start time
                result = this.startTime;
                break;
            case 260: // route
                result = this.route;
                break;
            default:
                result = super.getData(param);
                break;
        }
        return result;
    }

    /**
     * Calls runSession again while the session state stays "transfer" after a successful run. A
     * failure waits and retries, and the tenth failure (the retry count never resets) or a noRetry
     * session ends the loop with an ERROR report and a "fail" finish. Cancellation finishes with
     * "cancel", giving the reason USER_CANCELED only when the task itself was cancelled. Returns
     * true only for "complete"; a task cancelled before the loop starts returns false.
     */
    protected final boolean runWithRetry(TransferSession transfer) {

        String state = null;
        int retry = 1;

        while (!this.cancelled.get()) {
            try {
                this.runSession(transfer);
            } catch (TaskException e) {
                e.printStackTrace();
                if (e.getMessage() != null) Log.d(this.getClass().getName(), e.getMessage());

                if (!this.cancelled.get() && !transfer.cancelled) {
                    if (retry < 10 && !transfer.noRetry) {
                        this.waitBeforeRetry();
                        retry++;
                        continue;
                    } else {
                        this.reportState(ERROR, e.code);
                        try {
                            transfer.finish("fail", this.getErrorName(e.code), NetworkDeviceInfo.fromContext(this.getContext()));
                        } catch (Exception e2) {}
                        break;
                    }
                } else {
                    try {
                        if (this.cancelled.get()) transfer.finish("cancel", "USER_CANCELED");
                        else transfer.finish("cancel", null);
                    } catch (Exception e2) {}
                    break;
                }
            }
            state = transfer.state;
            if (!"transfer".equals(state)) break;
        }

        return "complete".equals(state);
    }

    @Override
    protected void runTask() throws TaskException {

        this.waitForNetwork();
        this.reportState(PREPARING, 2570);

        super.runTask();

        this.primaryTransfer = this.createTransfer(this.key);
        this.primaryTransfer.throttled = true;
        this.secondaryTransfer = this.createTransfer(this.key);

        TransferSession[] transfers = new TransferSession[] {this.primaryTransfer, this.secondaryTransfer};
        for (TransferSession transfer: transfers) {
            transfer.apiKey = this.apiKey;
            transfer.setAuth(new CredentialStore(this.auth.getDeviceId(), this.auth.getDevicePassword()));
            transfer.resumable = this.resumeEnabled;
            if (this.serverUrl != null) {
                Log.d(this.getClass().getName(), "Set server: " + this.serverUrl);
                try {
                    transfer.url = new URL(this.serverUrl);
                } catch (MalformedURLException e) {
                    Log.e(transfer.getClass().getName(), "Wrong url: " + this.serverUrl);
                }
            }
        }

        if (this.key != null) {
            // PREPARING_UPDATED_KEY is dispatched only when a key was obtained.
            this.dispatchState(PREPARING, 2571, this.key);
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // Cancelling the sessions on a new thread lets cancel return without waiting for those
        // calls.
        new Thread(new TransferStopper(this)).start();
    }

    @Override
    public void run() {
        // Cleared first so that a runTask failure before the sessions exist makes run return after
        // its reports.
        this.primaryTransfer = null;
        this.secondaryTransfer = null;

        try {
            this.runTask();
        }
        catch (TaskException e) {
            // A failure during cancellation reports only FINISHED_CANCEL; any other failure
            // reports its error code, then FINISHED_ERROR.
            if (this.cancelled.get()) this.reportState(FINISHED, FINISHED_CANCEL);
            else {
                this.reportState(ERROR, e.code);
                this.reportState(FINISHED, FINISHED_ERROR);

            }
        }

        if (this.primaryTransfer == null && this.secondaryTransfer == null) return;

        NetworkDeviceInfo info = NetworkDeviceInfo.fromContext(this.getContext());

        // The hybrid route is only used off mobile networks.
        if (this.route == TransferRoute.HYBRID && !info.networkType.equals("mobile")) {

            this.runHybrid(this.primaryTransfer, this.secondaryTransfer);

            // The primary's result is used only when it has a queue and ended "complete";
            // otherwise the secondary's state decides, with error 524 reported first if it failed.
            if (this.primaryTransfer.queue == null || !"complete".equals(this.primaryTransfer.state)) {
                if (this.secondaryTransfer.failed) this.reportState(ERROR, 524);
                this.reportResult(this.secondaryTransfer.state);
            }
            else {
                this.reportResult(this.primaryTransfer.state);
            }
        }
        else {
            this.runWithRetry(this.secondaryTransfer);
            if (this.secondaryTransfer.failed) this.reportState(ERROR, 524);
            this.reportResult(this.secondaryTransfer.state);
        }
    }
}

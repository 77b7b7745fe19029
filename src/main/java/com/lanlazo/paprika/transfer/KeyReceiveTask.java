/*
 * Receives the files offered under a transfer key. run picks a save directory, and runTask checks
 * the storage there and probes whether names with special characters can be created before handing
 * off to the superclass task loop. requestKey looks the key up on the server and records the
 * route, the server and the expiry. For a link-sharing key it instead stores credentials and stops
 * with 536. finishTransfer exchanges local file statuses with the session, builds or updates the
 * files array with unique relative names under savePath, and reports whether anything changed.
 * Downloads go to temporary files, and prepareFile moves finished ones into place.
 */
package com.lanlazo.paprika.transfer;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.Log;

import com.lanlazo.paprika.transfer.info.NetworkDeviceInfo;
import com.lanlazo.paprika.transfer.info.OsInfo;
import com.lanlazo.paprika.transfer.session.FileEntry;
import com.lanlazo.paprika.transfer.session.FileStatus;
import com.lanlazo.paprika.transfer.session.TransferSession;
import com.lanlazo.paprika.transfer.util.FileUtils;
import com.lanlazo.paprika.transfer.http.TransferBase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyReceiveTask extends TransferTask {
    /**
     * Directory that receives the files. It is set by run from initialUri or a default, or earlier
     * through setParameter 4100.
     */
    protected Uri savePath;
    /**
     * When true and the sender gave a positive lastModified in seconds, prepareFile uses that
     * value in milliseconds; otherwise it uses the current time.
     */
    protected boolean useRemoteTime = true;
    /**
     * Lets an existing file of the same size count as an available name and be reused. It also
     * turns a "transfer" with no known files into a "query".
     */
    protected boolean checkExisting = true;
    /**
     * When true, any existing file at a name makes that name unavailable, unless the same-size
     * check in isNameAvailable accepted it first.
     */
    protected boolean keepExisting = true;
    /**
     * Set by runTask when the probe file ".?" cannot be created. New names then have \ ? : * " > <
     * | replaced with underscores and tabs with spaces.
     */
    protected boolean fallbackTempName = false;
    /**
     * If non-null, run uses it as savePath and overrides any value set through setParameter.
     */
    protected Uri initialUri = null;

    public KeyReceiveTask(Context context, String key) {
        this(context, key, null);
    }

    public KeyReceiveTask(Context context, String key, Uri initialUri) {
        super(context);
        this.key = key;
        this.initialUri = initialUri;
    }

    /**
     * Drops empty, "." and ".." segments so the result stays below savePath. For example
     * "../a//./b.txt" becomes "a/b.txt", and null or "/.." becomes "_".
     */
    private static String toRelativeName(String name) {
        StringBuilder sb = new StringBuilder();
        if (name != null) {
            for (String part : name.split("/")) {
                if (part.isEmpty() || part.equals(".") || part.equals(".."))
                    continue;
                if (sb.length() > 0)
                    sb.append('/');
                sb.append(part);
            }
        }
        return sb.length() > 0 ? sb.toString() : "_";
    }

    /**
     * The order of checks matters: an existing same-size file returns true before keepExisting can
     * reject it. Names already held by entries in files are refused by exact, case-sensitive
     * comparison.
     */
    private boolean isNameAvailable(String name, long size) {
        Uri file = FileUtils.getChild(context, savePath, name);
        // an existing file of the same size can be resumed
        if (checkExisting && FileUtils.exists(context, file) && FileUtils.length(context, file) == size)
            return true;
        if (keepExisting && FileUtils.exists(context, file))
            return false;

        if (files != null) {
            for (TransferFile existing : files) {
                if (existing != null && name.equals(existing.getName()))
                    return false;
            }
        }
        return true;
    }

    @Override
    public final String getStateName(int code) {
        String str;
        switch(code) {
            case 532:                                           str = "ERROR_NO_EXIST_KEY";                 break;
            case 533:                                           str = "ERROR_FILE_NO_DOWNLOAD_PATH";        break;
            case 534:                                           str = "ERROR_FILE_NO_DISK_SPACE";           break;
            case 535:                                           str = "ERROR_FILE_DISK_NOT_MOUNTED";        break;
            case 536:                                           str = "ERROR_LINK_SHARING_KEY";              break;
            default:                                            return super.getStateName(code);
        }
        return str;
    }

    @Override
    public void setParameter(int key, Object value) {
        switch(key) {
            // Other keys go to the superclass. The value must be of the cast type, or the cast throws.
            case 4099:                          useRemoteTime = (boolean) value;        break;
            case 4098:                          checkExisting = (boolean) value;        break;
            case 4097:                          keepExisting = (boolean) value;         break;
            case 4100:                          savePath = (Uri) value;                 break;
            default:                            super.setParameter(key, value);         break;
        }
    }

    @Override
    protected final void transferFile(TransferBase http, URL url, TransferFile file, long resumeFrom) throws IOException {
        Uri uri = file.getUri();
        Uri tmp = file.resolveTempFile();
        Uri dir = FileUtils.getParent(context, uri);
        if (!FileUtils.exists(context, dir)) {
            FileUtils.createDirectory(context, dir);
        }

        http.downloadFrom(url, tmp, resumeFrom);
    }

    @Override
    protected final void transferFiles(TransferSession session) throws TaskException, IOException {
        try {
            super.transferFiles(session);
        } catch(IOException e) {
            if(FileUtils.getFreeSpace(savePath) == 0)
                throw new TaskException(this, 534, e.getMessage());

            if(Build.VERSION.SDK_INT >= 21) {
                if(e.getCause() instanceof ErrnoException && ((ErrnoException) (e.getCause())).errno == OsConstants.ENOSPC)
                    throw new TaskException(this, 534, e.getMessage());
            } else {
                if(e.getMessage() != null && e.getMessage().contains("ENOSPC"))
                    throw new TaskException(this, 534, e.getMessage());
            }
            throw e;
        }
    }

    @Override
    protected final void prepareFile(TransferFile file) throws FileNotFoundException {
        if(file.isFinished()) {
            if(FileUtils.exists(context, file.getUri()))
                FileUtils.delete(context, file.getUri());

            if(!FileUtils.rename(context, file.resolveTempFile(), new File(file.getName()).getName()))
                Log.e(getClass().getName(), "Rename error: " + file.resolveTempFile() + " -> " + file.getUri());
        }

        if(!FileUtils.setLastModified(context, file.getUri(), useRemoteTime && file.lastModified > 0 ? file.lastModified * 1000L : System.currentTimeMillis())) {
            Log.e(getClass().getName(), "set modified time error: " + file.getUri().getPath());
        }
    }

    @Override
    protected final boolean runHybrid(TransferSession primary, TransferSession secondary) {
        // The secondary session runs first. The primary is tried only if that did not complete
        // and the task is not cancelled.
        return runWithRetry(secondary) || (!cancelled.get() && runWithRetry(primary));
    }

    @Override
    protected final boolean finishTransfer(TransferSession session, String requestCmd, NetworkDeviceInfo info) throws IOException, JSONException {
        boolean updated = false;
        String cmd = requestCmd;
        boolean discardTempFiles;

        for(int i = 0 ; i < 2; i++, cmd = "transfer") {
            discardTempFiles = false;
            // Before any file is known, a "transfer" becomes "query" when checkExisting is set.
            // Otherwise the temp files created from the reply are deleted at the end of this pass.
            if("transfer".equals(cmd) && files == null) {
                if(checkExisting) {
                    cmd = "query";
                } else {
                    discardTempFiles = true;
                }
            }

            if(files != null) {
                // For each known file, sends the size and modification time in seconds of its temp
                // file, or of its final file once finished or when there is no temp. A size of -1
                // marks a file that does not exist.
                FileStatus[] statuses = new FileStatus[files.length];
                for (int j = 0; j < statuses.length; j++) {
                    Uri target = files[j].resolveTempFile();
                    if (target == null || files[j].isFinished())
                        target = files[j].getUri();

                    statuses[j] = new FileStatus(files[j].getName(),
                            FileUtils.exists(context, target) ? FileUtils.length(context, target) : -1,
                            FileUtils.lastModified(context, target) / 1000L);
                }
                session.setFileStatuses(statuses);
            }

            session.execute(cmd, null, info);

            int count = session.getFileCount();
            if(count > 0) {
                if(files != null) {
                    // copyOf truncates extra entries or pads with nulls to the server's count, and
                    // the null slots are filled below as new files.
                    if(files.length != count)
                        files = Arrays.copyOf(files, count);
                } else {
                    files = new ReceivedFile[count];
                }

                for(int j = 0; j < count; j++) {
                    FileEntry entry = session.getFile(j);

                    if(files[j] != null) {
                        // A known entry keeps its object; it is given the server's transferred
                        // count and takes on a changed size.
                        files[j].addProgress(entry.transferred);

                        if(entry.size != files[j].getSize()) {
                            files[j].size = entry.size;
                            updated = true;
                        }
                    } else {
                        String filename = toRelativeName(entry.name);
                        if(fallbackTempName)
                            filename = filename.replaceAll("[\\\\?:*\"><|]", "_").replaceAll("\t", " ");
                        long filesize = entry.size;

                        // On a collision, tries "name(1).ext" through "name(99).ext". It splits at
                        // the last dot only when that dot is not the first character, so "a.txt"
                        // gives "a(1).txt" while ".profile" gives ".profile(1)".
                        if(!isNameAvailable(filename, filesize)) {
                            String name, ext;

                            int idx = filename.lastIndexOf('.');
                            if(idx > 0) {
                                name = filename.substring(0, idx);
                                ext = filename.substring(idx);
                            } else {
                                name = filename;
                                ext = "";
                            }

                            // the original name is kept if no numbered variant is free
                            for(int number = 1; number < 100; number++) {
                                String candidate = String.format("%s(%d)%s", name, number, ext);
                                // Keeps a candidate within 255 characters by cutting the overflow
                                // from the base name. A 260-character candidate, for example,
                                // loses 5 characters of name.
                                if(candidate.length() > 255) {
                                    String shortName = name.substring(0, name.length() - (candidate.length() - 255));
                                    candidate = String.format("%s(%d)%s", shortName, number, ext);
                                }
                                if(isNameAvailable(candidate, filesize)) {
                                    filename = candidate;
                                    break;
                                }
                            }
                        }
                        Uri path = FileUtils.getChild(context, savePath, filename);
                        files[j] = new ReceivedFile(this, context, path, filename, entry.transferred, entry.size, entry.lastModified);
                        // An existing same-size file at the target is renamed to the temp file's
                        // name, which moves it to where transferFile writes.
                        if(checkExisting && FileUtils.exists(context, path) && FileUtils.length(context, path) == entry.size) {
                            FileUtils.rename(
                                    context,
                                    files[j].getUri(),
                                    FileUtils.getName(context, files[j].resolveTempFile())
                            );
                        }
                        updated = true;
                    }
                }
            }

            // Runs only in the no-files, no-check case chosen at the top of the pass.
            if(discardTempFiles && files != null) {
                for(TransferFile file: files) {
                    if(file != null) {
                        FileUtils.delete(context, file.resolveTempFile());
                    }
                }
            }

            // A "query" command leads to one more pass as "transfer"; any other command ends the
            // loop after one pass.
            if("query".equals(session.command))
                continue;

            break;
        }

        return updated;
    }

    @Override
    public final String getErrorName(int code) {
        String str;
        switch (code) {
            case 533:
            case 534:
            case 535:
                str = "FILE_ACCESS_ERROR";
                break;
            default:
                str = super.getErrorName(code);
                break;
        }
        return str;
    }

    @Override
    protected final void runSession(TransferSession session) throws TaskException {
        try {
            super.runSession(session);
        } catch(TaskException te) {
            if(te.code == 535 || te.code == 534 || te.code == 533) {
                session.storageError = true;
            }
            throw te;
        }
    }

    /**
     * Set by requestKey for a link-sharing key and returned by getData for key 4096; otherwise it
     * stays null.
     */
    private String termsUrl;
    @Override
    final void reportResult(String state) {
        // The 532 error is reported, and the final result still follows.
        if("wrong_key".equals(state))
            reportState(ERROR, 532);
        super.reportResult(state);
    }

    @Override
    public Object getData(int key) {
        switch (key) {
            case 4096:
                return termsUrl;
        }
        return super.getData(key);
    }

    @Override
    protected final void runTask() throws TaskException {
        String location = Environment.getExternalStorageDirectory().getPath();

        if (savePath.getPath().startsWith(location)) {
            if (!(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))){
                reportState(ERROR, 535);
                throw new TaskException(this, 535, "Disk not mounted");
            }
        }

        if(!FileUtils.exists(context, savePath))
            FileUtils.createDirectory(context, savePath);
        if(!FileUtils.exists(context, savePath)) {
            reportState(ERROR, 533);
            throw new TaskException(this, 533, "Cannot find path");
        }

        if (FileUtils.getFreeSpace(savePath) == 0) {
            reportState(ERROR, 534);
            throw new TaskException(this, 534, "ENOSPC (No space left on device)");
        }

        // probe whether the target file system accepts special characters in names
        Uri test = FileUtils.getChild(context, savePath, ".?");
        if(!FileUtils.exists(context, test))
            FileUtils.createFile(context, test);

        // If ".?" exists, special characters are kept and the probe is deleted. Otherwise names
        // are sanitized, and any existing "._" file is deleted.
        if(FileUtils.exists(context, test)) {
            fallbackTempName = false;
            FileUtils.delete(context, test);
        } else {
            fallbackTempName = true;

            test = FileUtils.getChild(context, savePath, "._");
            if(FileUtils.exists(context, test)) {
                FileUtils.delete(context, test);
            }
        }

        super.runTask();
    }


    @Override
    protected String getTaskName() {
        return "recv";
    }

    @Override
    protected void requestKey() throws TaskException, IOException, JSONException {
        // Server key check
        JSONObject res;
        try {
            final URL url = new URL(baseUrl, "key/search/" + URLEncoder.encode(key, "UTF-8").replace("+", "%20"));
            res = request.fetchJson(url, null, new OsInfo[0]);

            // For a normal key, stores the returned key, device id and server. A reply without
            // "key" throws 532.
            if(!res.optBoolean("is_link_sharing", false)) {
                key = res.optString("key", key);
                serverKey = res.optString("device_id", null);
                serverUrl = res.optString("server", null);
                if(res.optString("key", null) == null)
                    throw new TaskException(this, 532);

                // An unrecognised mode leaves route as it was; a missing mode counts as "direct".
                String mode = res.optString("mode", "direct");
                if(mode.equals("direct")) {
                    route = TransferRoute.DIRECT;
                } else if(mode.equals("upload")) {
                    route = TransferRoute.UPLOAD;
                } else if(mode.equals("hybrid")) {
                    route = TransferRoute.HYBRID;
                }
                // The expiry is stored in startTime, or 0 when the reply has none.
                startTime = res.optLong("expires_time", 0);
            } else {
                // For a link-sharing key, keeps the terms URL for getData, saves the token and
                // device id through LinkSharingTask, and ends with 536.
                termsUrl = res.optString("terms_url", null);
                String accessToken = res.optString("authz_key", null);
                String linkKey = res.optString("device_id", null);

                LinkSharingTask.saveCredentials(context, accessToken, linkKey);
                throw new TaskException(this, 536);
            }
        } catch(IOException e) {
            if(request.responseCode == 404)
                throw new TaskException(this, 532);
            else
                throw e;
        }
    }

    @Override
    public void run() {
        if (initialUri != null) {
            savePath = initialUri;
        } else if (savePath == null) {
            savePath = Uri.fromFile(new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "SendAnywhere"));
        }
        super.run();
    }
}

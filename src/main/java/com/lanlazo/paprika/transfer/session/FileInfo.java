/*
 * Immutable description of one file. It serializes to the name, size and last_modified JSON keys
 * used in transfer-server requests.
 */
package com.lanlazo.paprika.transfer.session;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A file as one side reports it to the transfer server: name, size in bytes (-1 when the file does
 * not exist) and modification time in seconds.
 */
public class FileInfo {
    public final String name;
    public final long size;
    public final long lastModified;

    public FileInfo(String name, long size, long lastModified) {
        this.name = name;
        this.size = size;
        this.lastModified = lastModified;
    }

    /**
     * Package-private: session code writes one such object per file into the request's array.
     */
    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("size", size);
        json.put("last_modified", lastModified);
        return json;
    }
}

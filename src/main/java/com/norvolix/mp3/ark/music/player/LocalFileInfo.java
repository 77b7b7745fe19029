/*
 * Records a File's uri, name, length and modification time for the FileSource interface. update
 * replaces all four values while holding this object's lock. The constructor calls update with a
 * null name.
 */
package com.norvolix.mp3.ark.music.player;

import android.net.Uri;

import java.io.File;

public class LocalFileInfo implements com.lanlazo.paprika.transfer.FileSource {
    private String name;
    private long lastModified;
    private long size;
    private Uri uri;

    public LocalFileInfo(File file) {
        update(file, null);
    }

    synchronized void update(File file, String name) {
        this.uri = Uri.fromFile(file);
        if (name == null) {
            // With no name given, the last path segment is used, so "/music/a.mp3" yields "a.mp3".
            name = this.uri.getLastPathSegment();
        }
        this.name = name;
        this.size = file.length();
        // modification time in seconds
        this.lastModified = file.lastModified() / 1000;
    }

    @Override
    public Uri getUri() {
        return this.uri;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public long getSize() {
        return this.size;
    }

    @Override
    public long getLastModified() {
        return this.lastModified;
    }
}

/*
 * Fills every FileEntry field from the values of one reply element.
 */
package com.lanlazo.paprika.transfer.session;

/**
 * A file entry as the transfer server lists it.
 */
public class RemoteFile extends FileEntry {
    public RemoteFile(String name, String url, long size, long offset, long lastModified) {
        this.name = name;
        this.url = url;
        this.size = size;
        this.offset = offset;
        // Clamps a negative offset: -1 leaves transferred at 0, while 4096 gives 4096.
        this.transferred = Math.max(offset, 0);
        this.lastModified = lastModified;
    }
}

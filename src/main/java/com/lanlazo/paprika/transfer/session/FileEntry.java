/*
 * Plain mutable holder for one file of a transfer-server reply; subclasses such as RemoteFile fill
 * it field by field.
 */
package com.lanlazo.paprika.transfer.session;

/**
 * One file entry of a transfer-server reply. offset and transferred both hold the bytes already
 * done (a negative offset restarts the file); lastModified is in seconds.
 */
public class FileEntry {
    public String name;
    public String url;
    public long size;
    public long offset;
    public long transferred;
    public long lastModified;
}

/*
 * Serialized like FileInfo; TransferSession sends these under the file_status key instead of
 * files.
 */
package com.lanlazo.paprika.transfer.session;

/**
 * The receiver's local state of one file, from which the server works out the resume offset.
 */
public class FileStatus extends FileInfo {
    public FileStatus(String name, long size, long lastModified) {
        super(name, size, lastModified);
    }
}

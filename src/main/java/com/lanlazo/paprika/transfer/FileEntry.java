/*
 * Holds a snapshot of one file to send, copied from a FileSource when the entry is built. The URI,
 * size and timestamp stay fixed after construction; only the name can change later, through
 * setName.
 */
package com.lanlazo.paprika.transfer;

import android.net.Uri;

public final class FileEntry implements FileSource {
	final SendTask owner;
	private long size;
	private long lastModified;
	private Uri uri;
	String name;
	
	private FileEntry(SendTask owner, Uri uri, String name, long size, long lastModified) {
		this.owner = owner;
		setFields(uri, name, size, lastModified);
	}
	
	public FileEntry(SendTask owner, FileSource file) {
		this(owner, file.getUri(), file.getName(), file.getSize(), file.getLastModified());
	}
	
	private synchronized void setFields(Uri uri, String name, long size, long lastModified) {
		this.uri = uri;
		// A null name falls back to the URI's last path segment, so a URI ending in /docs/a.txt
		// gives "a.txt". A null URI with a null name throws NullPointerException here.
		this.name = name != null ? name : uri.getLastPathSegment();
		this.size = size;
		this.lastModified = lastModified;
	}
	
	@Override public final Uri getUri() { return uri; }
	public final synchronized void setName(String name) { this.name = name; }
	@Override public final String getName() { return name; }
	@Override public final long getSize() { return size; }
	@Override public final long getLastModified() { return lastModified; }
}

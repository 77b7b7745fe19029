/*
 * Holds one file's transfer state for its owning TransferTask: location, name, size, timestamp and
 * bytes moved. Progress only grows, since init and addProgress both keep the larger value. The
 * progress listener sets started and completed, so isFinished needs both that flag and a byte
 * count that reaches the size.
 */
package com.lanlazo.paprika.transfer;

import android.content.Context;
import android.net.Uri;

public class TransferFile
{
	/**
	 * A size of -1 means unknown; the listener fills it in from a reported total.
	 */
	long size;
	boolean started ;
	boolean completed ;
	long lastModified;
	private Uri uri;
	private String name;
	private long bytesTransferred;
	final TransferTask owner;

	TransferFile(TransferTask owner, Context context, Uri uri, String name,
			long bytesTransferred, long size, long lastModified)
	{
		this.owner = owner;
		this.init(context, uri, name, bytesTransferred, size, lastModified);
	}

	Uri resolveTempFile() {
		throw new IllegalStateException("Temp file path is not resolved.");
	}

	/**
	 * Keeps the largest progress value reported so far.
	 * @param value The reported progress.
	 */
	final synchronized void addProgress(long value) {
		this.bytesTransferred = Math.max(this.bytesTransferred, value);
	}

	synchronized void init(Context context, Uri uri, String name,
			long bytesTransferred, long size, long lastModified)
	{
		this.uri = uri;
		this.name = name;
		// bytesTransferred starts at 0, so a negative starting count leaves it at 0.
		this.bytesTransferred = Math.max(this.bytesTransferred, bytesTransferred);
		this.size = size;
		this.lastModified = lastModified;
	}

	public Uri getUri()
	{
		return this.uri;
	}

	public String getName()
	{
		return this.name;
	}

	public synchronized long getBytesTransferred()
	{
		return this.bytesTransferred >= 0 ? this.bytesTransferred : 0;
	}

	public long getSize()
	{
		return this.size;
	}

	public boolean isFinished()
	{
		return this.completed && this.isComplete();
	}

	/**
	 * With size 100, a count of 100 bytes is complete; with size -1, any positive count is.
	 */
	final synchronized boolean isComplete() {return this.size != -1 && this.bytesTransferred >= this.size || this.size == -1 && this.bytesTransferred > 0;}
}

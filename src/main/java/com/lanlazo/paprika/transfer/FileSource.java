/*
 * Describes a file to send by its URI, name, size and modification time.
 */
package com.lanlazo.paprika.transfer;

import android.net.Uri;

public interface FileSource {
	public Uri getUri();
	public String getName();
	public long getSize();
	public long getLastModified();
}

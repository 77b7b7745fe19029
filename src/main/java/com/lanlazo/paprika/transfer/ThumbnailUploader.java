/*
 * Runnable that PUTs a send task's thumbnail bytes to a URL given at construction. The upload
 * blocks, so run it off the UI thread.
 */
package com.lanlazo.paprika.transfer;

import com.lanlazo.paprika.transfer.util.HttpUtils;

import java.io.IOException;
import java.net.URL;

/**
 * Uploads the task's thumbnail bytes to the server-given URL. IO failures are only printed.
 */
final class ThumbnailUploader implements Runnable {
	final SendTask task;
	final String thumbnailUrl;
	
	ThumbnailUploader(SendTask task, String thumbnailUrl) {
		this.task = task;
		this.thumbnailUrl = thumbnailUrl;
	}
	
	@Override public final void run() {
		try {
			HttpUtils.upload(new URL(this.thumbnailUrl), this.task.thumbnail);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

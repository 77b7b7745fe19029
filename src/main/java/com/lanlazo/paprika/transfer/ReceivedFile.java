/*
 * Gives a received file a temporary sibling location named after the target plus ".sendanywhere".
 * The location is computed once in init and returned by resolveTempFile.
 */
package com.lanlazo.paprika.transfer;

import android.content.Context;
import android.net.Uri;

import com.lanlazo.paprika.transfer.util.FileNameShortener;
import com.lanlazo.paprika.transfer.util.FileUtils;

/**
 * A received file whose temp location is its uri plus ".sendanywhere".
 */
public final class ReceivedFile extends TransferFile {
    /**
     * Set only by init, from the uri passed to it.
     */
    private Uri suffixedUri;

    ReceivedFile(KeyReceiveTask owner, Context context, Uri dist, String name, long resumeFrom, long size, long lastModified) {
        super(owner, context, dist, name, resumeFrom, size, lastModified);
    }

    @Override
    final Uri resolveTempFile() {
        return suffixedUri;
    }

    @Override
    final synchronized void init(Context context, Uri uri, String name, long resumeFrom, long size, long lastModified) {
        super.init(context, uri, name, resumeFrom, size, lastModified);
        // names that would exceed 255 characters with the suffix are shortened
        if (FileUtils.getName(context, uri).length() + 13 > 255) {
            suffixedUri = FileUtils.getChild(context, FileUtils.getParent(context, uri), FileNameShortener.shorten(FileUtils.getName(context, uri)) + ".sendanywhere");
        } else {
            suffixedUri = Uri.parse(uri.toString() + ".sendanywhere");
        }
    }
}

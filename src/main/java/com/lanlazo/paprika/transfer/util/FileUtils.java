/*
 * Turns each uri into a java.io.File by its path and delegates to the matching File method, either
 * returning its result or ignoring it.
 */
package com.lanlazo.paprika.transfer.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * File operations on file:// uris: children, parents, directories, renames, sizes, modification
 * times and free space.
 */
public final class FileUtils {
    private FileUtils() {
    }

    private static File toFile(Uri uri) {
        // Only the path is used; the scheme and authority of the uri play no part.
        return new File(uri.getPath());
    }

    /**
     * name may hold several segments, such as "a/b.mp3".
     */
    public static Uri getChild(Context context, Uri dir, String name) {
        return Uri.fromFile(new File(toFile(dir), name));
    }

    public static Uri getParent(Context context, Uri uri) {
        File parent = toFile(uri).getParentFile();
        // Null for a path with no parent, such as the root.
        return parent != null ? Uri.fromFile(parent) : null;
    }

    public static String getName(Context context, Uri uri) {
        return toFile(uri).getName();
    }

    public static boolean exists(Context context, Uri uri) {
        // Returns false for a null uri instead of throwing.
        return uri != null && toFile(uri).exists();
    }

    public static long length(Context context, Uri uri) {
        // 0 when the file is missing, since File.length returns 0 then.
        return toFile(uri).length();
    }

    /**
     * In milliseconds; 0 when the file does not exist.
     */
    public static long lastModified(Context context, Uri uri) {
        return toFile(uri).lastModified();
    }

    public static boolean setLastModified(Context context, Uri uri, long time) {
        return toFile(uri).setLastModified(time);
    }

    public static long getFreeSpace(Uri uri) {
        // Bytes this app may use on the volume that holds the path; 0 when the path names no
        // volume.
        return toFile(uri).getUsableSpace();
    }

    public static void createDirectory(Context context, Uri uri) {
        // Creates missing parent folders too. Failure is not reported, so check exists afterwards.
        toFile(uri).mkdirs();
    }

    public static void createFile(Context context, Uri uri) {
        try {
            toFile(uri).createNewFile();
        } catch (IOException e) {
            // the caller checks exists() afterwards
        }
    }

    public static void delete(Context context, Uri uri) {
        // Failure, such as on a non-empty folder, is not reported.
        toFile(uri).delete();
    }

    /**
     * Renames within the same folder; name is a bare file name.
     */
    public static boolean rename(Context context, Uri uri, String name) {
        File file = toFile(uri);
        // Returns false when File.renameTo fails, with the file left where it was.
        return file.renameTo(new File(file.getParentFile(), name));
    }
}

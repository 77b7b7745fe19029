/*
 * Pure string helper; a name of 242 characters or fewer comes back unchanged.
 */
package com.lanlazo.paprika.transfer.util;

/**
 * Shortens a file name so that it and the 13-character ".sendanywhere" suffix fit in 255
 * characters. The extension is kept.
 */
public final class FileNameShortener {
    private static final int MAX_LENGTH = 255 - 13;

    private FileNameShortener() {
    }

    public static String shorten(String name) {
        if (name.length() <= MAX_LENGTH) return name;
        int dot = name.lastIndexOf('.');
        // A 300-character name ending in ".mp3" keeps its first 238 characters plus ".mp3", 242 in
        // all. A leading dot, or an extension of 242 or more characters, is not kept as an
        // extension.
        String ext = dot > 0 && name.length() - dot < MAX_LENGTH ? name.substring(dot) : "";
        return name.substring(0, MAX_LENGTH - ext.length()) + ext;
    }
}

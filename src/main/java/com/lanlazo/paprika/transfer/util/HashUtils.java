/*
 * Hashes a string's UTF-8 bytes with SHA-256 and renders the digest as hex text.
 */
package com.lanlazo.paprika.transfer.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
    private HashUtils() {
    }

    /**
     * The SHA-256 of value as lower-case hex; null for null.
     */
    public static String hash(String value) {
        if (value == null) return null;
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8))) {
                // %02x prints each byte as unsigned with a leading zero: -1 gives "ff" and 10
                // gives "0a". The 32-byte digest therefore becomes 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

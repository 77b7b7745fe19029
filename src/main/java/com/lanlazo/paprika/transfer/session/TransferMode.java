/*
 * Plain integer constants rather than an enum, matching the numbers in the server's mode field.
 */
package com.lanlazo.paprika.transfer.session;

/**
 * Transfer-mode codes as the transfer server sends them; modes start at 1.
 */
public final class TransferMode {
    /** This side fetches the files from the peer's URLs. */
    public static final int ACTIVE = 1;
    /** This side serves the files and the peer fetches them. */
    public static final int PASSIVE = 2;
    /** The files go through a relay server. */
    public static final int SERVER = 3;

    private TransferMode() {
    }

    /**
     * Returns a new array on each call, in order 1, 2, 3, so callers may change it.
     */
    public static int[] values() {
        return new int[]{ACTIVE, PASSIVE, SERVER};
    }
}

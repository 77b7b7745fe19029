/*
 * Holds one static conversion from a packed int to an InetAddress.
 */
package com.lanlazo.paprika.transfer.net;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class IpAddressUtil {
    private IpAddressUtil() {
    }

    /**
     * Turns an IPv4 address held little-endian in an int, as WifiInfo.getIpAddress gives it, into
     * an InetAddress.
     */
    public static InetAddress toInetAddress(int address) {
        // The lowest byte comes first: 0x0100A8C0 gives C0 A8 00 01, which is 192.168.0.1.
        byte[] bytes = {(byte) address, (byte) (address >> 8), (byte) (address >> 16), (byte) (address >> 24)};
        try {
            return InetAddress.getByAddress(bytes);
        } catch (UnknownHostException e) {
            // getByAddress throws only for a wrong array length, and this array always has four
            // bytes.
            throw new IllegalArgumentException(e);
        }
    }
}

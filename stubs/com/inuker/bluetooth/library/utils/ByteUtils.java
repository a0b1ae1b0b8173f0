/* Stand-in for the BluetoothKit BLE library, which no registry serves: only the members this app calls. */
package com.inuker.bluetooth.library.utils;

public class ByteUtils {
    /** The 4 bytes of n, low byte first. */
    public static byte[] fromInt(int n) {
        return new byte[]{(byte) n, (byte) (n >> 8), (byte) (n >> 16), (byte) (n >> 24)};
    }
}

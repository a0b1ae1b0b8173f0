package com.renrenia.sdk.util;

import com.inuker.bluetooth.library.search.SearchResult;
import com.renrenia.sdk.bean.DeviceBean;

/**
 * Reads the gauges' little-endian fields and turns scan results into devices.
 */
public class ByteUtils {

    /**
     * Copies only the address and name; nothing else from the scan result is kept.
     */
    public static DeviceBean getDevice(SearchResult result) {
        DeviceBean device = new DeviceBean();
        device.setMac(result.getAddress());
        device.setName(result.getName());
        return device;
    }

    public static String bytesToHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            // The & 0xFF drops the sign so every byte prints as two digits; -1 prints as FF.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** Unsigned 16-bit value, low byte first. */
    public static int byte2int(byte[] data, int offset) {
        // Each byte is masked so it cannot sign-extend; bytes 34 12 give 0x1234, and FF FF gives
        // 65535.
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
    }

    /** Unsigned 32-bit value, low byte first. */
    public static long byte2long(byte[] data, int offset) {
        // The cast to long comes before the shift so bit 31 cannot turn the result negative; bytes
        // 00 00 00 80 give 2147483648.
        return byte2int(data, offset) | (long) byte2int(data, offset + 2) << 16;
    }

    /** Unsigned 24-bit value, low byte first. */
    public static long byte2long2(byte[] data, int offset) {
        return byte2int(data, offset) | (long) (data[offset + 2] & 0xFF) << 16;
    }

    /** IEEE-754 single from 4 bytes, low byte first. */
    public static float byte2float(byte[] data, int offset) {
        // The narrowing cast keeps the low 32 bits, which are the float's bit pattern; bytes 00 00
        // C8 42 give 100.0.
        return Float.intBitsToFloat((int) byte2long(data, offset));
    }
}

package com.renrenia.sdk.util;

/**
 * CRC-16/MODBUS (reflected polynomial 0xA001, initial value 0xFFFF), the check the gauges put
 * low byte first at the end of GCP frames and in bytes 6 and 7 of port frames.
 */
public class CRCUtils {

    /**
     * The check string "123456789" gives 0x4B37.
     */
    public static int calcCrc16(byte[] data) {
        // An empty array returns this initial 0xFFFF unchanged.
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF);
            for (int i = 0; i < 8; i++) {
                // Shifts right and xors in the reflected polynomial when the dropped bit was 1.
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return crc & 0xFFFF;
    }
}

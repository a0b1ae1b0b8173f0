package app.testing;

import com.renrenia.sdk.util.CRCUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/** Frames a gauge sends, built as the protocol lays them out. */
public class Frames {

    /** A port frame: source and destination port, total length and CRC in the 8-byte head. */
    public static byte[] portFrame(int source, int destination, byte[] payload) {
        byte[] frame = new byte[8 + payload.length];
        frame[0] = (byte) source;
        frame[1] = (byte) (source >> 8);
        frame[2] = (byte) destination;
        frame[3] = (byte) (destination >> 8);
        frame[4] = (byte) frame.length;
        frame[5] = (byte) (frame.length >> 8);
        System.arraycopy(payload, 0, frame, 8, payload.length);
        int crc = CRCUtils.calcCrc16(frame);
        frame[6] = (byte) crc;
        frame[7] = (byte) (crc >> 8);
        return frame;
    }

    /** A GCP frame: [n][0xBD][code][n-1 payload bytes][CRC low, high]. */
    public static byte[] gcpFrame(int code, byte... payload) {
        byte[] frame = new byte[payload.length + 5];
        frame[0] = (byte) (payload.length + 1);
        frame[1] = (byte) 0xBD;
        frame[2] = (byte) code;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        int crc = CRCUtils.calcCrc16(Arrays.copyOf(frame, frame.length - 2));
        frame[frame.length - 2] = (byte) crc;
        frame[frame.length - 1] = (byte) (crc >> 8);
        return frame;
    }

    public static void putFloat(byte[] data, int offset, float value) {
        int bits = Float.floatToIntBits(value);
        for (int i = 0; i < 4; i++) {
            data[offset + i] = (byte) (bits >> (8 * i));
        }
    }

    public static byte[] settingsFrame(int unit, boolean alarm, String name) {
        byte[] payload = new byte[115];
        payload[1] = (byte) unit;
        payload[23] = (byte) (alarm ? 1 : 0);
        System.arraycopy(name.getBytes(StandardCharsets.US_ASCII), 0, payload, 25, name.length());
        return portFrame(0, 81, payload);
    }

    public static byte[] groupFrame(long cTime, int dataStart, float lo, float hi, float... values) {
        byte[] payload = new byte[20 + values.length * 4];
        payload[0] = (byte) cTime;
        payload[16] = (byte) dataStart;
        putFloat(payload, 8, lo);
        putFloat(payload, 12, hi);
        payload[17] = (byte) values.length;
        for (int i = 0; i < values.length; i++) {
            putFloat(payload, 20 + i * 4, values[i]);
        }
        return portFrame(1, 81, payload);
    }

    /** A live reading of a standard gauge, one notification. */
    public static byte[] liveFrame(long grpCTime, int dataStart, int dataCnt, float value, char type) {
        byte[] payload = new byte[11];
        payload[0] = (byte) grpCTime;
        payload[4] = (byte) dataStart;
        payload[5] = (byte) dataCnt;
        putFloat(payload, 6, value);
        payload[10] = (byte) type;
        return portFrame(0, 80, payload);
    }

    /** A reading in the GCP 3-byte fixed point (/256), its low 2 bits the type flag. */
    public static byte[] gcpValue(float value, int typeBits) {
        int raw = (Math.round(value * 256) & ~3) | typeBits;
        return new byte[]{(byte) raw, (byte) (raw >> 8), (byte) (raw >> 16)};
    }

    private static byte[] ascii(String text) {
        return (text + "\0").getBytes(StandardCharsets.US_ASCII);
    }

    /**
     * A GCP gauge answering the info, settings and data queries: its CP names the generation
     * ("GCP v4.0" is a GCP4, which also reports serious limits and its mode, coat mode 1). Limit,
     * alarm and mode commands are stored and echoed, as the gauge confirms them. The readings are
     * type N.
     */
    public static Function<byte[], List<byte[]>> gcp(String cp, float... readings) {
        // hi, lo, serious hi, serious lo, alarm, by their command codes
        java.util.Map<Integer, byte[]> stored = new java.util.HashMap<>();
        stored.put(0x5E, new byte[]{(byte) 200, 0});
        stored.put(0x56, new byte[]{50, 0});
        stored.put(0x68, new byte[]{(byte) 250, 0});
        stored.put(0x6C, new byte[]{10, 0});
        stored.put(0x41, new byte[]{1});
        return command -> {
            int code = command[2] & 0xFF;
            if (command[1] == (byte) 0xBD) {
                if (stored.containsKey(code)) {
                    stored.put(code, Arrays.copyOfRange(command, 3, command.length - 2));
                }
                return List.of(command);  // a setting changed: the gauge confirms it
            }
            if (command[1] != (byte) 0xBF) {
                return Collections.emptyList();
            }
            if (stored.containsKey(code)) {
                return List.of(gcpFrame(code, stored.get(code)));
            }
            switch (code) {
                case 0x4D: return List.of(gcpFrame(0x4D, ascii("GO-1")));
                case 0x3F: return List.of(gcpFrame(0x3F, ascii(cp)));
                case 0x49: return List.of(gcpFrame(0x49, ascii("SN42")));
                case 0x48: return List.of(gcpFrame(0x48, ascii("HV1")));
                case 0x4E: return List.of(gcpFrame(0x4E, ascii("SV2")));
                case 0x55: return List.of(gcpFrame(0x55, (byte) 'm', (byte) 'i', (byte) 'l', (byte) 0));
                case 0x5A: return List.of(gcpFrame(0x5A, (byte) 0));
                case 0x47: return List.of(gcpFrame(0x47, (byte) 5, (byte) 0));
                case 0x6D: return List.of(gcpFrame(0x6D, (byte) 1));
                case 0x67: return List.of(gcpFrame(0x67, command[3], command[4]));  // a car part, no readings
                case 0x43: return List.of(gcpFrame(0x43, (byte) readings.length));
                case 0x40: {
                    // the block from reading command[3] on: at most 10, after the count left
                    int first = command[3];
                    int left = readings.length - first + 1;
                    byte[] payload = new byte[1 + Math.min(10, left) * 3];
                    payload[0] = (byte) left;
                    for (int i = 0; i < Math.min(10, left); i++) {
                        System.arraycopy(gcpValue(readings[first - 1 + i], 0), 0, payload, 1 + i * 3, 3);
                    }
                    return List.of(gcpFrame(0x40, payload));
                }
                default: return Collections.emptyList();
            }
        };
    }
}

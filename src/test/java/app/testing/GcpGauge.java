package app.testing;

import static app.testing.Frames.ascii;
import static app.testing.Frames.gcpFrame;
import static app.testing.Frames.gcpValue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * A GCP gauge's side of the protocol: it answers the info, settings and data queries; its CP
 * names the generation ("GCP v4.0" is a GCP4, which also reports serious limits, its mode and the
 * readings of each car part). Set commands are stored and echoed, as the gauge confirms them.
 * Readings are type N.
 */
public class GcpGauge implements Function<byte[], List<byte[]>> {
    private final String cp;
    private final float[] readings;
    /** Stored settings by their command codes: hi, lo, serious hi, serious lo, alarm, mode, part. */
    private final Map<Integer, byte[]> stored = new HashMap<>();
    private final Map<List<Byte>, float[]> parts = new HashMap<>();

    public GcpGauge(String cp, float... readings) {
        this.cp = cp;
        this.readings = readings;
        // Only these codes are settings. A set for any other code is echoed but stores nothing,
        // and a query for one of these never reaches the switch below.
        stored.put(0x5E, new byte[]{(byte) 200, 0});
        stored.put(0x56, new byte[]{50, 0});
        stored.put(0x68, new byte[]{(byte) 250, 0});
        stored.put(0x6C, new byte[]{10, 0});
        stored.put(0x41, new byte[]{1});
        stored.put(0x6D, new byte[]{1});
        stored.put(0x70, new byte[]{16, -128});
    }

    /**
     * Arrays compare by identity, so a part is keyed as a list of its first two bytes, which
     * compares by content.
     */
    private static List<Byte> key(byte[] part) {
        return Arrays.asList(part[0], part[1]);
    }

    /** The readings the gauge holds for a car part. */
    public GcpGauge part(byte[] part, float... values) {
        parts.put(key(part), values);
        return this;
    }

    @Override
    public List<byte[]> apply(byte[] command) {
        int code = command[2] & 0xFF;
        if (command[1] == (byte) 0xBD) {
            if (stored.containsKey(code)) {
                // The new value is what lies between the three header bytes and the two CRC bytes
                // that end the command.
                stored.put(code, Arrays.copyOfRange(command, 3, command.length - 2));
            }
            // Code 0x64 removes each two-byte part listed in the value, so later 0x67 queries
            // answer that part with no readings.
            if (code == 0x64) {
                for (int i = 3; i < command.length - 2; i += 2) {
                    parts.remove(key(Arrays.copyOfRange(command, i, i + 2)));
                }
            }
            return List.of(command);  // a setting changed: the gauge confirms it
        }
        // Only sets (0xBD) and queries (0xBF) are answered; anything else gets no reply.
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
            case 0x65: return List.of(gcpFrame(0x65, (byte) 6, (byte) 0));  // group 6 is empty
            case 0x67: {
                // An unknown part is answered with its two bytes and no readings.
                float[] values = parts.getOrDefault(key(new byte[]{command[3], command[4]}), new float[0]);
                // The payload is two part bytes, then three per reading: two readings give 8
                // bytes.
                byte[] payload = new byte[2 + values.length * 3];
                payload[0] = command[3];
                payload[1] = command[4];
                for (int i = 0; i < values.length; i++) {
                    System.arraycopy(gcpValue(values[i], 0), 0, payload, 2 + i * 3, 3);
                }
                return List.of(gcpFrame(0x67, payload));
            }
            case 0x43: return List.of(gcpFrame(0x43, (byte) readings.length));
            case 0x40: {
                // the block from reading command[3] on: at most 10, after the count left
                int first = command[3];
                // Readings are numbered from 1, and left includes the first. With 12 readings, a
                // query from 1 gives left 12 and 10 readings (31 bytes). One from 11 gives left 2
                // and 2 readings (7 bytes).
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
    }

    /** A live reading on a car part, as the gauge sends it. */
    public static byte[] live(byte[] part, int count, float value) {
        // Only the first three bytes of the encoded value go into the frame, after the part, a
        // zero and the count.
        byte[] v = gcpValue(value, 0);
        return gcpFrame(0x52, part[0], part[1], (byte) 0, (byte) count, v[0], v[1], v[2]);
    }
}

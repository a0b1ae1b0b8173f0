package app.testing;

import com.renrenia.sdk.util.CRCUtils;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import ble.sync.CommandBuilder;

/** Frames a gauge sends, built as the protocol lays them out. */
public class Frames {

    /** A port frame: source and destination port, total length and CRC in the 8-byte head. */
    public static byte[] portFrame(int source, int destination, byte[] payload) {
        // The 8-byte head is followed by the payload; the head fields are 16-bit little-endian. An
        // 11-byte payload gives a length of 19, written as bytes 19, 0.
        byte[] frame = new byte[8 + payload.length];
        frame[0] = (byte) source;
        frame[1] = (byte) (source >> 8);
        frame[2] = (byte) destination;
        frame[3] = (byte) (destination >> 8);
        frame[4] = (byte) frame.length;
        frame[5] = (byte) (frame.length >> 8);
        System.arraycopy(payload, 0, frame, 8, payload.length);
        // The CRC covers the whole frame while bytes 6 and 7 are still zero, then is written into
        // them.
        int crc = CRCUtils.calcCrc16(frame);
        frame[6] = (byte) crc;
        frame[7] = (byte) (crc >> 8);
        return frame;
    }

    /** A GCP frame: [n][0xBD][code][n-1 payload bytes][CRC low, high]. */
    public static byte[] gcpFrame(int code, byte... payload) {
        // Byte 0 counts the code and the payload. A 2-byte payload gives a 7-byte frame with byte
        // 0 = 3.
        byte[] frame = new byte[payload.length + 5];
        frame[0] = (byte) (payload.length + 1);
        frame[1] = (byte) 0xBD;
        frame[2] = (byte) code;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        // The CRC covers all but the last two bytes and is stored low byte first.
        int crc = CRCUtils.calcCrc16(Arrays.copyOf(frame, frame.length - 2));
        frame[frame.length - 2] = (byte) crc;
        frame[frame.length - 1] = (byte) (crc >> 8);
        return frame;
    }

    public static void putFloat(byte[] data, int offset, float value) {
        // IEEE bits, little-endian: 1.0f becomes 0x3F800000, written as 00 00 80 3F.
        int bits = Float.floatToIntBits(value);
        for (int i = 0; i < 4; i++) {
            data[offset + i] = (byte) (bits >> (8 * i));
        }
    }

    public static byte[] settingsFrame(int unit, boolean alarm, String name) {
        byte[] payload = new byte[115];
        payload[1] = (byte) unit;
        payload[23] = (byte) (alarm ? 1 : 0);
        // The name must fit the 90 bytes after offset 25, one byte per character, or arraycopy
        // throws.
        System.arraycopy(name.getBytes(StandardCharsets.US_ASCII), 0, payload, 25, name.length());
        return portFrame(0, 81, payload);
    }

    public static byte[] groupFrame(long cTime, int dataStart, float lo, float hi, float... values) {
        // A 20-byte head plus 4 bytes per reading: 3 readings make a 32-byte payload and a 40-byte
        // frame.
        byte[] payload = new byte[20 + values.length * 4];
        // Only the low byte of cTime, dataStart and the count is kept, so each must stay under 256
        // to round-trip.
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

    /** A standard gauge's info: model T100, serial 7, versions 1.0 and 2.0. */
    public static final byte[] INFO = portFrame(0, 0,
            "MD:T100\nSN:7\nHV:1.0\nSV:2.0\nCP:Coat\n".getBytes(StandardCharsets.US_ASCII));

    /** A standard gauge's reply to a sync request: the settings of group "grp", then its readings. */
    public static List<byte[]> standardSync(long cTime, boolean alarm, float lo, float hi, float... readings) {
        return List.of(settingsFrame(0, alarm, "grp"), groupFrame(cTime, 0, lo, hi, readings));
    }

    /** A standard gauge answering the info query and, with group created at time 7, the sync. */
    public static Function<byte[], List<byte[]>> standard(boolean alarm, float lo, float hi, float... readings) {
        // Any command other than the info query is answered as a sync.
        return command -> Arrays.equals(command, CommandBuilder.buildInfoPacket()) ? List.of(INFO)
                : standardSync(7, alarm, lo, hi, readings);
    }

    /** A live reading of a standard gauge, one notification. */
    public static byte[] liveFrame(long grpCTime, int dataStart, int dataCnt, float value, char type) {
        // An 11-byte payload makes a 19-byte frame, which fits in one 20-byte notification.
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
        // Example: 1.5 × 256 = 384 = 0x180; with typeBits 1 that is 0x181, giving bytes 81 01 00.
        // Clearing the low 2 bits leaves steps of 1/64.
        int raw = (Math.round(value * 256) & ~3) | typeBits;
        return new byte[]{(byte) raw, (byte) (raw >> 8), (byte) (raw >> 16)};
    }

    static byte[] ascii(String text) {
        // The text is NUL-terminated.
        return (text + "\0").getBytes(StandardCharsets.US_ASCII);
    }
}

/*
 * Builds fixed-length command packets as byte arrays. The three constant commands are sent
 * unchanged. The builders set header bytes at positions 0, 2 and 4, and buildGroupPacket and
 * buildInfoPacket also compute a CRC16 over the packet while bytes 6 and 7 are still zero. They
 * store crc % 256 in byte 6 and crc / 256 in byte 7, so 4660 gives 52 and 18.
 */
package ble.sync;

import com.renrenia.sdk.bean.SdkPart;
import com.renrenia.sdk.util.CRCUtils;

import java.util.ArrayList;

public class CommandBuilder {
    public static final byte[] CLEAN_CMD = {93, 0, 93, 0, 8, 0, -117, -125};
    public static final byte[] WHOLE_CAR_CMD = {91, 0, 91, 0, 8, 0, 11, -49};
    public static final byte[] MEASURE_ORDER_CMD = {94, 0, 94, 0, 8, 0, -53, -91};

    public static byte[] buildSyncRequest() {
        byte[] value = new byte[19];
        value[2] = 81;
        value[4] = 19;
        value[6] = 26;
        value[7] = -88;
        return value;
    }

    public static byte[] buildPartPacket(SdkPart changeTo) {
        byte[] value = new byte[19];
        value[0] = 92;
        value[2] = 92;
        value[4] = 11;
        byte[] cmd = changeTo.getCmd();
        // The part command is copied from byte 6 onward, so it must fit in 13 bytes.
        System.arraycopy(cmd, 0, value, 6, cmd.length);
        return value;
    }

    public static byte[] buildGroupPacket(ArrayList<SdkPart> groups) {
        byte[] value = new byte[27];
        value[0] = 95;
        value[2] = 95;
        value[4] = 27;
        // Part ids fill bytes 8 to 26, and any beyond the 19th are dropped. For three parts, bytes
        // 8 to 10 hold their ids and bytes 11 to 26 hold -1.
        if (groups.size() > 19) {
            for (int i = 0; i < 19; i++) {
                value[i + 8] = groups.get(i).getId();
            }
        } else {
            for (int i = 0; i < groups.size(); i++) {
                value[i + 8] = groups.get(i).getId();
            }
        }
        for (int i = groups.size() + 8; i < 27; i++) {
            value[i] = -1;
        }
        int crc = CRCUtils.calcCrc16(value);
        value[6] = (byte) (crc % 256);
        value[7] = (byte) (crc / 256);
        return value;
    }

    public static byte[] buildInfoPacket() {
        byte[] value = new byte[19];
        value[4] = 19;
        int crc = CRCUtils.calcCrc16(value);
        value[6] = (byte) (crc % 256);
        value[7] = (byte) (crc / 256);
        return value;
    }
}

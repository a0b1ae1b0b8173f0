/*
 * Parses replies from the device and drives chained query sequences. Each handler stores what a
 * reply carries into a bean and sends the next query through SdkManager; the last step clears
 * DataReceiver.currentMode to -1 and posts the finished bean on EventBus. The settings chain fills
 * a SyncSetBean and then a SyncDataBean, ending in a block-by-block read of all group values into
 * dataBuffer. The info chain fills an InfoDataBean. The car sync assembles one part per reply into
 * carSyncData and requests the next part listed in groups. These steps share one instance's
 * mutable state, so their beans exist only once the first reply of each chain has been handled.
 */
package gcp.protocol;

import android.text.TextUtils;

import com.renrenia.sdk.bean.Event;
import com.renrenia.sdk.bean.Gcp4CarSyncDataBean;
import com.renrenia.sdk.bean.Gcp4Event;
import com.renrenia.sdk.bean.InfoDataBean;
import com.renrenia.sdk.bean.LiveDataBean;
import com.renrenia.sdk.bean.ReSyncBean;
import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.bean.SyncSetBean;
import com.renrenia.sdk.global.SdkManager;
import com.renrenia.sdk.util.ByteUtils;
import com.renrenia.sdk.util.DecimalUtil;
import com.renrenia.sdk.util.LogHelper;
import com.renrenia.sdk.util.ParserUtils;

import ble.sync.DataReceiver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GcpDataHandler {

    /**
     * Two flows share this buffer. The group read sizes it to groupCount*3 for the three-byte
     * values, while the car sync replaces it with one assembled part packet and sets it to null
     * once that part is parsed.
     */
    private byte[] dataBuffer;
    /**
     * Holds one reply frame of the group read, which may arrive split over two packets.
     * bufferOffset counts how many bytes have been filled so far.
     */
    private byte[] frameBuffer;
    private int bufferOffset = 0;
    private int groupCount;
    private String deviceType;
    private SyncDataBean syncData;
    private SyncSetBean syncSet;
    public byte[][] groups;
    public Gcp4CarSyncDataBean carSyncData;
    private InfoDataBean infoData;

    private static class SingletonHolder {
        public static final GcpDataHandler INSTANCE = new GcpDataHandler();
    }

    public static GcpDataHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * A frame carries four header bytes, three bytes per group and two trailing bytes, and holds
     * at most 10 groups, so it is capped at 36 bytes. With 4 groups the frame is 18 bytes and
     * dataBuffer is 12.
     */
    private void resetBuffers() {
        bufferOffset = 0;
        frameBuffer = new byte[groupCount > 10 ? 36 : groupCount * 3 + 6];
        dataBuffer = new byte[groupCount * 3];
    }

    /**
     * The length check guards the index reads; with exactly three bytes the last test reads
     * data[0].
     */
    public static boolean isGcpFrame(byte[] data) {
        return data.length >= 3 &&
                data[1] == (byte) 0xBD &&
                data[2] == (byte) 0x4D &&
                data[data.length - 3] == (byte) 0;
    }

    private String getDeviceType() {
        return TextUtils.isEmpty(deviceType) ? "gcp" : deviceType;
    }

    /**
     * Takes the bytes between the three header bytes and the two trailing bytes. Each signed byte
     * is cast straight to char, so only values below 0x80 map to ASCII.
     */
    private String readAscii(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 3; i < data.length - 2; i++) {
            sb.append((char) data[i]);
        }
        return sb.toString();
    }

    /**
     * Reads the low two bits of the word through its binary string. The short form "1" occurs when
     * temp is 1. For example, 5 ("101") ends in "01" and gives 'F', while 0 or 2 gives 'N'.
     */
    private char parseAlarmType(long temp) {
        String str = Long.toBinaryString(temp);
        int len = str.length();
        if (len > 2) {
            str = str.substring(len - 2);
        }
        String type = "01".equals(str) || "1".equals(str) ? "F" : "N";
        return type.charAt(0);
    }

    /**
     * Maps the low two bits as 1 to 'F', 2 to 'A' and 3 to 'J'; 0 falls through to 'N'.
     */
    private char parseGcp4Type(long temp) {
        String str = Long.toBinaryString(temp);
        int len = str.length();
        if (len > 2) {
            str = str.substring(len - 2);
        }
        LogHelper.log("-------------gcp4 type:" + str);
        String type;
        if ("01".equals(str) || "1".equals(str)) {
            type = "F";
        } else if ("10".equals(str)) {
            type = "A";
        } else if ("11".equals(str)) {
            type = "J";
        } else {
            type = "N";
        }
        return type.charAt(0);
    }

    /**
     * The int literal widens to a long with every upper bit set, so the OR yields a negative long.
     * Values have eight fractional bits: 0x000180 gives 1.5 and 0xFFFF00 gives -1.0. Only a binary
     * string of exactly 24 characters is treated as negative.
     */
    private float parseValue(long temp) {
        String str = Long.toBinaryString(temp);
        // a 24-bit value with the top bit set is negative: sign-extend it
        if (str.length() == 24) {
            temp = temp | 0xFF000000;
        }
        return temp / 256f;
    }

    /**
     * Replaces carSyncData, so parts collected in an earlier car sync are dropped.
     */
    public void setGroups(byte[][] groups) {
        this.groups = groups;
        carSyncData = new Gcp4CarSyncDataBean();
    }

    /**
     * Each echoed write triggers the next write with a fixed value: 0xAA, then 0x1E, then 0. The
     * echo of the last write ends the sequence and asks for a resync.
     */
    public void handleSyncStatus(byte[] data) {
        String str = Arrays.toString(data);
        if (str.startsWith("[3, -67, 104, ")) {
            SdkManager.getInstance().getSdkApi().syncGcp(GcpCommands.buildHiLimit(0xAA));
        } else if (str.startsWith("[3, -67, 94,")) {
            SdkManager.getInstance().getSdkApi().syncGcp(GcpCommands.buildLoLimit(0x1E));
        } else if (str.startsWith("[3, -67, 86,")) {
            SdkManager.getInstance().getSdkApi().syncGcp(GcpCommands.buildSeriousLoLimit(0x00));
        } else if (str.startsWith("[3, -67, 108,")) {
            DataReceiver.getInstance().currentMode = -1;
            EventBus.getDefault().post(new Event(new ReSyncBean()));
        }
    }

    public void handleRealtimeFrame(byte[] data) {
        if (data[2] == (byte) 0x6D) {
            EventBus.getDefault().post(new Gcp4Event(new Gcp4Event.ModeBean(data[3])));
        } else if (data[2] == (byte) 0x70) {
            EventBus.getDefault().post(new Gcp4Event(new Gcp4Event.PartBean(Arrays.copyOfRange(data, 3, 5))));
        } else if (data[2] == (byte) 0x65) {
            EventBus.getDefault().post(new Gcp4Event(new Gcp4Event.NullDataGrpNoBean(ByteUtils.byte2int(data, 3))));
        } else if (data[2] == (byte) 0x63) {
            EventBus.getDefault().post(new Gcp4Event(new Gcp4Event.SetDataGrpNoBean(ByteUtils.byte2int(data, 3), data[0] == (byte) 0x3)));
        } else if (data[2] == (byte) 0x64) {
            // Mirrors the buildCleanData layout, where byte 0 is 2n+1. For data[0] = 5 this gives
            // two pairs, at bytes 3–4 and 5–6.
            int num = (data[0] - 1) / 2;
            if (num < 0 || num * 2 + 1 > data.length) {
                return;
            }
            byte[][] splitData = new byte[num][];
            for (int i = 0; i < num; i++) {
                splitData[i] = Arrays.copyOfRange(data, i * 2 + 3, i * 2 + 5);
            }
            EventBus.getDefault().post(new Gcp4Event(new Gcp4Event.CleanDataBean(splitData)));
        } else if (data[2] == (byte) 0x43) {
            EventBus.getDefault().post(new Gcp4Event(new Gcp4Event.CleanSingleDataBean(data[3])));
        }
    }

    /**
     * The first packet of a part is recognised by 0xBD 0x67. Its byte 0 sizes the buffer at byte 0
     * + 4. For example, 20 gives a 24-byte buffer, where the first packet fills bytes 0–19 and a
     * second packet fills bytes 20–23. A first packet longer than the declared size is dropped.
     */
    public void receiveCarData(byte[] data) {
        if (data[1] == (byte) 0xBD && data[2] == (byte) 0x67) {
            if (data[0] < 1 || data.length > data[0] + 1 + 3) {
                return;
            }
            dataBuffer = new byte[data[0] + 1 + 3];
            if (carSyncData == null) {
                carSyncData = new Gcp4CarSyncDataBean();
            }
            System.arraycopy(data, 0, dataBuffer, 0, data.length);
            // longer parts arrive in a second packet
            if (data[0] >= 17) {
                return;
            }
        } else {
            // A continuation packet is ignored when no first packet is pending or when it would
            // overflow the part buffer.
            if (dataBuffer == null || 20 + data.length > dataBuffer.length) {
                return;
            }
            System.arraycopy(data, 0, dataBuffer, 20, data.length);
        }
        finishPart();
    }

    /**
     * Bytes 3–4 identify the part, and each value takes three bytes from byte 5 on. The count
     * excludes the command code and the two part bytes, so byte 0 = 15 gives four values at
     * offsets 5, 8, 11 and 14.
     */
    private void finishPart() {
        byte[] part = Arrays.copyOfRange(dataBuffer, 3, 5);
        int num = (dataBuffer[0] - 3) / 3;
        ArrayList<Gcp4CarSyncDataBean.PartDataBean.DataBean> dataList = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            float val = parseValue(ByteUtils.byte2long2(dataBuffer, i * 3 + 5));
            char type = parseGcp4Type(ByteUtils.byte2long2(dataBuffer, i * 3 + 5));
            dataList.add(new Gcp4CarSyncDataBean.PartDataBean.DataBean(type, val));
        }
        Gcp4CarSyncDataBean.PartDataBean carData = new Gcp4CarSyncDataBean.PartDataBean(part, dataList);
        carSyncData.getPartDataBeanList().add(carData);
        dataBuffer = null;
        int partNo = ParserUtils.getGcp4Position(groups, part);
        // Moves to the next entry of groups. When the part is not found or is the last one, the
        // collected parts are posted instead.
        if (partNo != -1 && partNo != groups.length - 1) {
            partNo++;
            LogHelper.log("----------------开始同步" + partNo + "--------");
            SdkManager.getInstance().getSdkApi().syncGcp4(null, GcpCommands.buildGroupDataSetting(groups[partNo]));
        } else {
            DataReceiver.getInstance().currentMode = -1;
            EventBus.getDefault().post(new Gcp4Event(carSyncData));
        }
    }

    /**
     * Each reply is stored and then answered with the query for the following field, in the order
     * MD, CP, SN, HV and SV. Only the 0x4D reply creates infoData, so the other branches need it
     * to have come first. currentMode stays at 41 while the chain runs.
     */
    public void handleInfo(byte[] data) {
        LogHelper.log("GCP设备信息返回：" + data[2]);
        if (data[2] == (byte) 0x4D) {
            DataReceiver.getInstance().currentMode = 41;
            infoData = new InfoDataBean();
            infoData.setTypeDevice(getDeviceType());
            String md = readAscii(data);
            infoData.setMD(md);
            SdkManager.getInstance().getSdkApi().syncGcp(GcpCommands.queryMd());
        } else if (data[2] == (byte) 0x3F) {
            String cp = readAscii(data);
            infoData.setCP(cp);
            SdkManager.getInstance().getSdkApi().syncGcp(GcpCommands.queryCp());
        } else if (data[2] == (byte) 0x49) {
            String sn = readAscii(data);
            infoData.setSN(sn);
            SdkManager.getInstance().getSdkApi().syncGcp(GcpCommands.querySn());
        } else if (data[2] == (byte) 0x48) {
            String hv = readAscii(data);
            infoData.setHV(hv);
            SdkManager.getInstance().getSdkApi().syncGcp(GcpCommands.queryHv());
        } else if (data[2] == (byte) 0x4E) {
            String sv = readAscii(data);
            infoData.setSV(sv);
            DataReceiver.getInstance().currentMode = -1;
            EventBus.getDefault().post(new Event(infoData));
        }
    }

    /**
     * The same word at offset 7 supplies both the value and its type bits. gcp4 devices report a
     * part id and use the four-way type, while others report a count from offset 3 and use the F/N
     * type.
     */
    public void handleLiveData(byte[] data) {
        LogHelper.log("---------- 收到GCP实时数据 -----------");
        LiveDataBean liveData = new LiveDataBean();
        liveData.setTypeDevice(getDeviceType());
        char type;
        if ("gcp4".equals(deviceType)) {
            liveData.setPart(Arrays.copyOfRange(data, 3, 5));
            type = parseGcp4Type(ByteUtils.byte2long2(data, 0x07));
        } else {
            liveData.setGrpCTime(ByteUtils.byte2int(data, 3));
            type = parseAlarmType(ByteUtils.byte2long2(data, 0x07));
        }
        liveData.setType(type);
        liveData.setDataStart(data[5]);
        liveData.setDataCnt(data[6]);
        liveData.setValue(parseValue(ByteUtils.byte2long2(data, 7)));
        EventBus.getDefault().post(new Event(liveData));
        LogHelper.log("---------- 处理GCP实时数据结束 -----------");
    }

    /**
     * Replies are matched by the signed decimal text of their first three bytes, where -67 is
     * 0xBD. The unit reply creates syncSet and the hi-limit reply creates syncData, so every later
     * branch of each chain relies on those having been handled. The alarm reply posts the finished
     * syncSet and starts the limit chain. gcp4 devices also read the serious limits before the
     * group count.
     */
    public void handleSetting(byte[] data) {
        String str = Arrays.toString(data);
        if (str.startsWith("[5, -67, 85,")) {
            syncSet = new SyncSetBean();
            syncSet.setTypeDevice(getDeviceType());
            // Stores the unit globally in ParserUtils as well as in the bean.
            int unit = (7104877 == ByteUtils.byte2long(data, 3)) ? 2 : 0;
            syncSet.setUnit(unit);
            ParserUtils.unit = unit;
            SdkManager.getInstance().getSdkApi().syncGcp(GcpCommands.queryUnitFlag());
        } else if (str.startsWith("[2, -67, 90,")) {
            boolean isTen = data[3] == 1;
            syncSet.setTen(isTen);
            ParserUtils.isTen = isTen;
            SdkManager.getInstance().getSdkApi().syncGcp(GcpCommands.queryTenAck());
        } else if (str.startsWith("[3, -67, 71,")) {
            String name = "Grp" + DecimalUtil.df_000.format(ByteUtils.byte2int(data, 3));
            syncSet.setName(name);
            SdkManager.getInstance().getSdkApi().syncGcp(GcpCommands.queryAlarmSetting());
        } else if (str.startsWith("[2, -67, 65,")) {
            syncSet.setAlarm(data[3] == 1);
            EventBus.getDefault().post(new Event(syncSet));
            SdkManager.getInstance().getSdkApi().syncGcp(GcpCommands.queryDataSetting());
        } else if (str.startsWith("[3, -67, 94,")) {
            syncData = new SyncDataBean();
            syncData.setTypeDevice(getDeviceType());
            syncData.setHiLimit(ByteUtils.byte2int(data, 3));
            SdkManager.getInstance().getSdkApi().syncGcp(GcpCommands.queryLoLimit());
        } else if (str.startsWith("[3, -67, 86,")) {
            syncData.setLoLimit(ByteUtils.byte2int(data, 3));
            if ("gcp4".equals(deviceType)) {
                SdkManager.getInstance().getSdkApi().syncGcp(GcpCommands.queryLoLimitAck());
            } else {
                SdkManager.getInstance().getSdkApi().syncGcp(GcpCommands.queryLimitAck());
            }
        } else if (str.startsWith("[3, -67, 104,")) {
            syncData.setSeriousHiLimit(ByteUtils.byte2int(data, 3));
            SdkManager.getInstance().getSdkApi().syncGcp(GcpCommands.querySeriousLoLimit());
        } else if (str.startsWith("[3, -67, 108,")) {
            syncData.setSeriousLoLimit(ByteUtils.byte2int(data, 3));
            SdkManager.getInstance().getSdkApi().syncGcp(GcpCommands.queryLimitAck());
        } else if (str.startsWith("[2, -67, 67,")) {
            // A count of 128 or more reads as negative and is ignored. Otherwise the buffers are
            // sized for the count and the block read starts at group 1 in mode 43.
            if (data[3] < 0) {
                return;
            }
            groupCount = data[3];
            syncData.setDataCnt((byte) groupCount);
            resetBuffers();
            DataReceiver.getInstance().currentMode = 43;
            SdkManager.getInstance().getSdkApi().syncGcp(GcpCommands.startDataRead(1));
        }
    }

    /**
     * frameBuffer[3] is the number of groups still unread, which places each block in dataBuffer.
     * Take groupCount 25. The first frame has 25 remaining, so 30 bytes go to offset 0 and group
     * 11 is requested. The next frame has 15 remaining, goes to offset 30, and group 21 is
     * requested with a 21-byte frame. The last frame has 5 remaining, so 15 bytes go to offset 60,
     * filling all 75. A packet that would overflow the frame is dropped.
     */
    public void receiveDataBlock(byte[] data) {
        if (bufferOffset + data.length > frameBuffer.length) {
            return;
        }
        System.arraycopy(data, 0, frameBuffer, bufferOffset, data.length);
        bufferOffset += data.length;
        // frame not complete yet, wait for the next packet
        if (bufferOffset > 18 && bufferOffset <= 20) {
            return;
        }
        int offset = frameBuffer[3];
        int start = (groupCount - offset) * 3;
        // Drops a block whose remaining count would place it outside dataBuffer.
        if (start < 0 || start + frameBuffer.length - 2 - 4 > dataBuffer.length) {
            return;
        }
        System.arraycopy(frameBuffer, 4, dataBuffer, start, frameBuffer.length - 2 - 4);
        if (offset <= 10) {
            SdkManager.getInstance().cancelTimer();
            List<SyncDataBean.ValueBean> dataList = new ArrayList<>();
            for (int i = 0; i < groupCount; i++) {
                float val = parseValue(ByteUtils.byte2long2(dataBuffer, i * 3));
                char type = parseAlarmType(ByteUtils.byte2long2(dataBuffer, i * 3));
                dataList.add(new SyncDataBean.ValueBean(val, type));
            }
            syncData.setDataList(dataList);
            ParserUtils.getAllValueByBean(dataList, syncData);
            DataReceiver.getInstance().currentMode = -1;
            EventBus.getDefault().post(new Event(syncData));
        } else {
            int remaining = offset - 10;
            frameBuffer = new byte[remaining > 10 ? 36 : remaining * 3 + 6];
            bufferOffset = 0;
            SdkManager.getInstance().getSdkApi().syncGcp(GcpCommands.startDataRead(groupCount - offset + 10 + 1));
        }
    }

    /**
     * Updates only the ParserUtils globals, outside the settings chain. It is ignored while
     * deviceType is unset, even though getDeviceType reports such a device as "gcp".
     */
    public void handleUnitAndTen(byte[] data) {
        if (!"gcp4".equals(deviceType) && !"gcp".equals(deviceType)) {
            return;
        }
        String str = Arrays.toString(data);
        if (str.startsWith("[5, -67, 85,")) {
            ParserUtils.unit = (7104877 == ByteUtils.byte2long(data, 3)) ? 2 : 0;
        } else if (str.startsWith("[2, -67, 90,")) {
            ParserUtils.isTen = data[3] == 1;
        }
    }

    /**
     * Only "gcp4" selects the gcp4 branches; a null or empty value is reported as "gcp".
     */
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}

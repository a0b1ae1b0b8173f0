/*
 * Reassembles incoming byte packets into protocol frames and turns them into bean objects, which
 * go either to the EventBus or to a registered listener. onReceive sorts each packet by its first
 * bytes, rendered with Arrays.toString, and by currentMode. Short live packets are parsed at once,
 * other families go to ResponseParser or GcpDataHandler, and frames spanning several packets go
 * through startFrame, appendFragment and completeFrame. Those three share the buffer, the expected
 * length, the checksum and the byte count, and reset clears them once a frame is dispatched or
 * dropped. A two-part block keeps its first half in temp2 until the second frame arrives.
 */
package ble.sync;

import android.text.TextUtils;

import com.renrenia.sdk.api.SemaphoreListener;
import com.renrenia.sdk.bean.CarLiveDataBean;
import com.renrenia.sdk.bean.CarMeasureOrderBean;
import com.renrenia.sdk.bean.CarSyncDataBean;
import com.renrenia.sdk.bean.Event;
import com.renrenia.sdk.bean.Gcp4Event;
import com.renrenia.sdk.bean.InfoDataBean;
import com.renrenia.sdk.bean.LiveDataBean;
import com.renrenia.sdk.bean.ReSyncBean;
import com.renrenia.sdk.bean.SdkPart;
import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.bean.SyncSetBean;
import com.renrenia.sdk.global.SdkManager;
import com.renrenia.sdk.util.ByteUtils;
import com.renrenia.sdk.util.LogHelper;
import com.renrenia.sdk.util.ParserUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import gcp.protocol.GcpDataHandler;
import app.protocol.ResponseParser;

public class DataReceiver {
    /**
     * 数据模式，默认为-1
     */
    public int currentMode = -1;

    /**
     * 最后一次收到包的时间
     */
    private long lastReceiveTime = 0;

    /**
     * 一次会话的帧的长度
     */
    private int mLength = 0;

    /**
     * 当前帧的校验位
     */
    private int mCheckBit = 0;

    /**
     * 当前已收到的字节数
     */
    private int count = 0;

    /**
     * 当前帧数据
     */
    public byte[] temp;
    /**
     * 分两段到达的数据块的拼接缓冲
     */
    public byte[] temp2;
    /**
     * When non-null, finished settings, data block, measurement order and two-part block results
     * go to onSync instead of the EventBus; device info is posted to the EventBus either way.
     */
    private SemaphoreListener listener;

    /**
     * temp2 is left untouched here, so the first half of a two-part block survives. With
     * lastReceiveTime and mLength both 0, appendFragment's timeout test cannot fire, and its
     * null-buffer check drops the packet instead.
     */
    private void reset() {
        lastReceiveTime = 0;
        mLength = 0;
        mCheckBit = 0;
        temp = null;
        count = 0;
    }

    /**
     * The single instance is built when getInstance first touches InstanceHolder, and JVM class
     * initialization runs that constructor once.
     */
    private static class InstanceHolder {
        public static final DataReceiver instance = new DataReceiver();
    }

    public static DataReceiver getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Reads a one-packet live reading: car id at offset 8, a three-character part code from bytes
     * 10 to 12, part count and current index at 13 and 14, and a float at 15.
     */
    private void parseCarLiveData(byte[] data) {
        CarLiveDataBean carLiveDataBean = new CarLiveDataBean();
        ParserUtils.parserHead(data, carLiveDataBean);
        carLiveDataBean.setCarId(ByteUtils.byte2int(data, 8));
        // The empty string after the first char forces string concatenation; without it the chars
        // would be added as numbers.
        carLiveDataBean.setPartCode((char) data[10] + "" + (char) data[11] + (char) data[12]);
        carLiveDataBean.setPartCount(data[13]);
        carLiveDataBean.setPartCurrent(data[14]);
        carLiveDataBean.setValue(ByteUtils.byte2float(data, 15));
        EventBus.getDefault().post(new Event(carLiveDataBean));
    }

    /**
     * Reads a one-packet live value: group time at offset 8, start and count at 12 and 13, a float
     * at 14 and a type char at 18.
     */
    private void parseLiveData(byte[] data) {
        LiveDataBean liveDataBean = new LiveDataBean();
        ParserUtils.parserHead(data, liveDataBean);
        liveDataBean.setGrpCTime(ByteUtils.byte2long(data, 8));
        liveDataBean.setDataStart(data[12]);
        liveDataBean.setDataCnt(data[13]);
        liveDataBean.setValue(ByteUtils.byte2float(data, 14));
        liveDataBean.setType((char) data[18]);
        EventBus.getDefault().post(new Event(liveDataBean));
    }

    private void appendFragment(byte[] data) {
        // A frame still missing bytes after more than 300 ms of silence is dropped, along with
        // this packet, rather than being extended with stale data.
        if (System.currentTimeMillis() - lastReceiveTime > 300 && mLength > count) {//超时包
            reset();
            return;
        }
        // Rejects a continuation when no frame is open or when it would write past the header's
        // announced length. For example, with mLength 60 and count 50, a 20-byte packet drops the
        // whole partial frame.
        if (temp == null || count + data.length > temp.length) {
            reset();
            return;
        }
        System.arraycopy(data, 0, temp, count, data.length);
        // The timestamp is refreshed on each fragment, so the 300 ms limit measures the gap
        // between packets, not the age of the frame.
        lastReceiveTime = System.currentTimeMillis();
        count += data.length;
        completeFrame();
    }

    /**
     * Opens a frame from its first packet, which must hold an 8-byte header with the total length
     * at offset 4 and the expected checksum at offset 6. For example, a 20-byte first packet
     * announcing 60 leaves count at 20, and two more 20-byte fragments complete it; a frame that
     * fits in one packet completes here.
     */
    private void startFrame(byte[] data) {
        if (data.length < 8) {
            reset();
            return;
        }
        mLength = ByteUtils.byte2int(data, 4);
        mCheckBit = ByteUtils.byte2int(data, 6);
        // A first packet longer than its announced frame would overflow temp.
        if (mLength < data.length) {
            reset();
            return;
        }
        lastReceiveTime = System.currentTimeMillis();
        temp = new byte[mLength];
        System.arraycopy(data, 0, temp, 0, data.length);
        count = data.length;
        completeFrame();
    }

    /**
     * Runs after every packet of an open frame and returns until count reaches mLength;
     * appendFragment keeps count from going past it.
     */
    private void completeFrame() {
        if (count < mLength) {
            return;
        }
        // A frame whose computed checksum differs from the header value is not dispatched.
        int crc16 = ParserUtils.parserCheck(temp);
        if (crc16 != mCheckBit) {
            return;
        }
        // The frame type comes from the decimal text of the first bytes. Each byte here prints as
        // a complete number, so "[0, 0, 81, 0" matches exactly the bytes 0, 0, 81, 0.
        String str = Arrays.toString(temp);
        if (str.startsWith("[0, 0, 81, 0")) {//设置
            // Settings fields are read up to temp[122], so shorter frames are dropped.
            if (temp.length < 123) {
                reset();
                return;
            }
            SyncSetBean setBean = new SyncSetBean();
            ParserUtils.parserHead(temp, setBean);
            setBean.setUnit(temp[9]);
            setBean.setAlarm(temp[31] == (byte) 1);
            String boatName = "";
            // The name takes ten bytes from offset 33, and zero bytes are skipped wherever they
            // occur. The first character is then upper-cased, so the bytes 'b','o','a','t',0 give
            // "Boat".
            for (int i = 0; i < 10; i++) {
                if (temp[33 + i] != 0) {
                    boatName += (char) temp[33 + i];
                }
            }
            //首个字符大写
            if (!boatName.isEmpty()) {
                String first = boatName.substring(0, 1);
                boatName = first.toUpperCase() + boatName.substring(1);
            }
            setBean.setName(boatName);
            setBean.setType(temp[119]);
            // The car number is the integer at offset 120, stored as decimal text.
            setBean.setCarNumber(String.valueOf(ByteUtils.byte2int(temp, 120)));
            setBean.setCurOrderIndex(temp[122]);
            if (listener == null) {
                EventBus.getDefault().post(new Event(setBean));
            } else {
                listener.onSync(setBean);
            }
        } else if (str.startsWith("[1, 0, 81, 0")) {//数据块接收
            // This reply sets the mode back to -1 and calls SdkManager.cancelTimer, as the device
            // info, measurement order and two-part block branches also do.
            currentMode = -1;
            SdkManager.getInstance().cancelTimer();
            SyncDataBean syncDataBean = new SyncDataBean();
            ParserUtils.parserHead(temp, syncDataBean);
            syncDataBean.setcTime(ByteUtils.byte2long(temp, 8));
            syncDataBean.setmTime(ByteUtils.byte2long(temp, 12));
            syncDataBean.setLoLimit(ByteUtils.byte2float(temp, 16));
            syncDataBean.setHiLimit(ByteUtils.byte2float(temp, 20));
            syncDataBean.setDataStart(temp[24]);
            syncDataBean.setDataCnt(temp[25]);
            syncDataBean.setCrc16(ByteUtils.byte2int(temp, 26));
            // Values are pulled using the start index and count at offsets 24 and 25. Each is
            // tagged 'X', and the same list feeds ParserUtils.getAllValue.
            List<Float> list = ParserUtils.getSyncData(temp, temp[24], temp[25]);
            List<SyncDataBean.ValueBean> dataList = new ArrayList<>();
            for (Float data : list) {
                dataList.add(new SyncDataBean.ValueBean(data, 'X'));
            }
            syncDataBean.setDataList(dataList);
            ParserUtils.getAllValue(list, syncDataBean);
            if (listener == null) {
                EventBus.getDefault().post(new Event(syncDataBean));
            } else {
                listener.onSync(syncDataBean);
            }
        } else if (str.startsWith("[0, 0, 0, 0")) {//设备信息
            currentMode = -1;
            SdkManager.getInstance().cancelTimer();
            InfoDataBean infoDataBean = new InfoDataBean();
            ParserUtils.parserHead(temp, infoDataBean);
            // Text from offset 8 is split on '\n', and each non-empty line is matched by its
            // two-letter prefix. substring(3) drops the prefix plus one separator, so "SN=ABC"
            // yields "ABC". Lines with other prefixes are ignored, and text after the last newline
            // is never stored.
            String cnt = "";
            for (int i = 8; i < temp.length; i++) {
                if (temp[i] != '\n') {
                    cnt = cnt + (char) temp[i];
                } else {
                    if (TextUtils.isEmpty(cnt)) {
                        continue;
                    }
                    if (cnt.startsWith("MD")) {
                        infoDataBean.setMD(cnt.substring( 3));
                    } else if (cnt.startsWith("SN")) {
                        infoDataBean.setSN(cnt.substring( 3));
                    } else if (cnt.startsWith("HV")) {
                        infoDataBean.setHV(cnt.substring( 3));
                    } else if (cnt.startsWith("SV")) {
                        infoDataBean.setSV(cnt.substring( 3));
                    } else if (cnt.startsWith("CP")) {
                        infoDataBean.setCP(cnt.substring( 3));
                    } else if (cnt.startsWith("CS")) {
                        infoDataBean.setCS(cnt.substring( 3));
                    }
                    cnt = "";
                }
            }
            EventBus.getDefault().post(new Event(infoDataBean));
        } else if (str.startsWith("[94, 0, 94, 0")) {//测量顺序
            currentMode = -1;
            SdkManager.getInstance().cancelTimer();
            CarMeasureOrderBean orderBean = new CarMeasureOrderBean();
            ParserUtils.parserHead(temp, orderBean);
            ArrayList<SdkPart> list = new ArrayList<>();
            // Every byte after the 8-byte header is a part id looked up in PartRegistry, giving
            // one list entry per byte.
            for (int i = 8; i < temp.length; i++) {
                list.add(PartRegistry.getInstance().findById(temp[i]));
            }
            orderBean.setSdkParts(list);
            if (listener != null) {
                listener.onSync(orderBean);
            } else {
                EventBus.getDefault().post(new Event(orderBean));
            }

        } else if (str.startsWith("[0, 0, 91, 0")) {//分两段到达的数据块接收
            // The first frame of the pair is kept in a 1032-byte temp2, and the method returns
            // before the final reset. The next frame with this prefix finds temp2 set and is
            // treated as the second half.
            if (temp2 == null) {
                if (temp.length > 512 + 512 + 8) {
                    reset();
                    return;
                }
                temp2 = new byte[512 + 512 + 8];
                System.arraycopy(temp, 0, temp2, 0, temp.length);
                return;
            } else {
                if (mLength < 8 || mLength - 8 > temp2.length - 524) {
                    temp2 = null;
                    reset();
                    return;
                }
                // The second frame's payload, minus its 8-byte header, goes in at offset 524, so
                // the first 524 bytes are held for the first frame.
                System.arraycopy(temp, 8, temp2, 524, mLength - 8);
            }
            currentMode = -1;
            SdkManager.getInstance().cancelTimer();
            CarSyncDataBean carSyncDataBean = new CarSyncDataBean();
            ParserUtils.parserHead(temp2, carSyncDataBean);
            ArrayList<CarSyncDataBean.DataBean> dataList = new ArrayList<>();
            // Each record is a three-character part code, a count byte and that many 4-byte
            // floats, so a count of 2 spans 4 + 8 = 12 bytes and i advances by 12. Parsing stops
            // when fewer than four bytes remain, when a count byte reads as negative, or when its
            // floats would run past the buffer.
            for (int i = 8; i < temp2.length; ) {
                if (i + 4 > temp2.length) {
                    break;
                }
                CarSyncDataBean.DataBean dataBean = new CarSyncDataBean.DataBean();
                ArrayList<Float> floatList = new ArrayList<>();
                dataBean.setSdkPart(PartRegistry.getInstance().findByCode((char) temp2[i] + "" + (char) temp2[i + 1] + (char) temp2[i + 2]));
                byte xCount = temp2[i + 3];
                if (xCount < 0 || i + 4 + xCount * 4 > temp2.length) {
                    break;
                }
                for (int j = 0; j < xCount; j++) {
                    float value = ByteUtils.byte2float(temp2, i + 4 + j * 4);
                    floatList.add(value);
                }
                dataBean.setValueList(floatList);
                dataList.add(dataBean);
                i += 4;
                i += xCount * 4;
            }
            carSyncDataBean.setDataBeanList(dataList);
            // Clearing temp2 makes the next frame with this prefix start a new pair.
            temp2 = null;
            if (listener == null) {
                EventBus.getDefault().post(new Event(carSyncDataBean));
            } else {
                listener.onSync(carSyncDataBean);
            }
        }
        // Every checksum-valid frame ends here, including ones with an unknown prefix, so the next
        // frame needs a fresh startFrame.
        reset();

    }

    /**
     * Branch order matters. In modes 31 or 32, every packet not claimed above goes to
     * ResponseParser, and a packet is appended to an open frame only when no earlier branch takes
     * it.
     */
    public void onReceive(byte[] data) {
        if (data == null) {
            return;
        }
        String str = Arrays.toString(data);
        // This exact four-byte packet is ignored.
        if ("[0, -107, -63, -33]".equals(str)) {
            return;
        }
        // 实时数据接收
        if (str.startsWith("[0, 0, 80, 0")) {
            parseLiveData(data);
        } else if (str.startsWith("[0, 0, 90, 0")) {
            parseCarLiveData(data);
        } else if (str.startsWith("[0, 0, 81, 0") || str.startsWith("[1, 0, 81, 0")
                || (str.startsWith("[0, 0, 0, 0") && currentMode == 12)
                || (str.startsWith("[94, 0, 94, 0") && currentMode == 22)
                || str.startsWith("[0, 0, 91, 0")) {
            // A new frame header drops any partial frame first. The all-zero prefix and the 94
            // prefix start frames only in modes 12 and 22; in other modes they fall through to
            // later branches.
            reset();
            startFrame(data);
        } else if (str.startsWith("[36, 67, 78, 84,") || str.startsWith("[36, 82,")
                || currentMode == 31 || currentMode == 32) {
            ResponseParser.getInstance().onBytesReceived(data);
        } else if (str.startsWith("[8, -67, 82,")) {
            // 实时数据帧
            GcpDataHandler.getInstance().handleLiveData(data);
        } else if (currentMode == 41 || GcpDataHandler.isGcpFrame(data)) {
            GcpDataHandler.getInstance().handleInfo(data);
        } else if (currentMode == 42) {
            GcpDataHandler.getInstance().handleSetting(data);
        } else if (currentMode == 44) {
            GcpDataHandler.getInstance().handleSyncStatus(data);
        } else if (str.startsWith("[2, -67, 65,")
                || str.startsWith("[3, -67, 94,")
                || str.startsWith("[3, -67, 86,")
                || str.startsWith("[5, -67, 85,")
                || str.startsWith("[3, -67, 104,")
                || str.startsWith("[3, -67, 108,")
                || str.startsWith("[2, -67, 90,")
                || str.startsWith("[3, -67, 71,")
        ) {
            // 处理后通知重新同步
            GcpDataHandler.getInstance().handleUnitAndTen(data);
            // A ReSyncBean is posted after handleUnitAndTen for every one of these prefixes.
            EventBus.getDefault().post(new Event(new ReSyncBean()));
        } else if (currentMode == 43) {
            GcpDataHandler.getInstance().receiveDataBlock(data);
        } else if (currentMode == 103) {
            GcpDataHandler.getInstance().receiveCarData(data);
        } else if (str.startsWith("[2, -67, 109,")
                || str.startsWith("[3, -67, 112,")
                || str.startsWith("[3, -67, 101,")
                || str.startsWith("[3, -67, 99,")
                || str.startsWith("[4, -67, 99,")
                || str.startsWith("[2, -67, 67,")
                || (data.length > 3 && data[1] == (byte) 0xbd && data[2] == 0x64)) {
            // GCP实时数据帧
            GcpDataHandler.getInstance().handleRealtimeFrame(data);
        } else if (str.equals("[0, -104, 0, 26]")) {
            // This exact packet is always logged, but only in mode 109 does it post a Gcp4Event
            // with mode 0.
            LogHelper.log("无效数据:[0, -104, 0, 26]");
            if (currentMode != 109){
                return;
            }
            LogHelper.log("----- 收到cancel返回，设置模式返回cancel");

            EventBus.getDefault().post(new Gcp4Event(new Gcp4Event.ModeBean(0)));
        } else {
            LogHelper.log("其他数据:" + str);
            // Anything unmatched is treated as the next piece of the open frame.
            appendFragment(data);
        }

    }

    /**
     * Passing null sends sync results back to the EventBus.
     */
    public void setListener(SemaphoreListener listener) {
        this.listener = listener;
    }
}

/*
 * Bytes arrive through onBytesReceived and are buffered until a newline, then parsed line by line.
 * The DataReceiver mode decides whether "$R" readings are posted at once as live data or gathered
 * until "$END". Results leave only as EventBus events, and the gathered readings are state that
 * the single instance keeps across calls.
 */
package app.protocol;

import com.renrenia.sdk.bean.Event;
import com.renrenia.sdk.bean.LiveDataBean;
import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.bean.SyncSetBean;
import com.renrenia.sdk.bean.T1bDatCntBean;
import com.renrenia.sdk.global.SdkManager;
import com.renrenia.sdk.util.LogHelper;
import com.renrenia.sdk.util.ParserUtils;

import org.greenrobot.eventbus.EventBus;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import ble.sync.DataReceiver;

/**
 * Replies of T1B gauges, one ASCII line each, split over notifications:
 * "$CNT,capacity,stored"; "$R,record,value,type" (a reading: live, or part of a sync);
 * "$END" closes the readings of "$ALL" (DataReceiver mode 31) or "$PAGE" (mode 32).
 */
public class ResponseParser {
    /**
     * Holds a partial line until its newline arrives in a later notification.
     */
    private final StringBuilder buffer = new StringBuilder();
    /**
     * Readings of the sync in progress; emptied after each "$END".
     */
    private final List<SyncDataBean.ValueBean> records = new ArrayList<>();

    private static class Holder {
        private static final ResponseParser INSTANCE = new ResponseParser();
    }

    public static ResponseParser getInstance() {
        return Holder.INSTANCE;
    }

    public void onBytesReceived(byte[] data) {
        buffer.append(new String(data, StandardCharsets.US_ASCII));
        int end;
        while ((end = buffer.indexOf("\n")) >= 0) {
            // trim drops the CR before the LF, and delete removes the newline as well, so the next
            // search starts after it.
            String line = buffer.substring(0, end).trim();
            buffer.delete(0, end + 1);
            try {
                parseLine(line);
            } catch (RuntimeException e) {
                LogHelper.log("T1B reply dropped: " + line);
            }
        }
    }

    private void parseLine(String line) {
        String[] fields = line.split(",");
        int mode = DataReceiver.getInstance().currentMode;
        if ("$CNT".equals(fields[0])) {
            SdkManager.getInstance().cancelTimer();
            T1bDatCntBean bean = new T1bDatCntBean();
            bean.setTypeDevice("t1b");
            // Example: "$CNT,500,42" sets the total to 500 and the count to 42.
            bean.setDataAll(Integer.parseInt(fields[1]));
            bean.setDataCnt(Integer.parseInt(fields[2]));
            EventBus.getDefault().post(new Event(bean));
        } else if ("$R".equals(fields[0])) {
            float value = Float.parseFloat(fields[2]);
            char type = fields[3].charAt(0);
            // In sync modes the record number field is not used; only the value and the type are
            // kept.
            if (mode == 31 || mode == 32) {
                records.add(new SyncDataBean.ValueBean(value, type));
                return;
            }
            LiveDataBean live = new LiveDataBean();
            live.setTypeDevice("t1b");
            // Example: "$R,7,12.5,A" outside a sync posts record 7, value 12.5, type 'A'.
            live.setDataCnt(Integer.parseInt(fields[1]));
            live.setValue(value);
            live.setType(type);
            EventBus.getDefault().post(new Event(live));
        } else if ("$END".equals(fields[0]) && (mode == 31 || mode == 32)) {
            SdkManager.getInstance().cancelTimer();
            // Reset before posting, so readings after this "$END" go out as live data.
            DataReceiver.getInstance().currentMode = -1;
            if (mode == 31) {
                SyncSetBean set = new SyncSetBean();
                set.setTypeDevice("t1b");
                set.setName("");
                EventBus.getDefault().post(new Event(set));
            }
            SyncDataBean bean = new SyncDataBean();
            bean.setTypeDevice("t1b");
            bean.setT1bPart(mode == 32);
            bean.setLoLimit(-1);
            bean.setHiLimit(-1);
            bean.setSeriousLoLimit(-1);
            bean.setSeriousHiLimit(-1);
            // A copy, so clearing records below leaves the posted list intact.
            bean.setDataList(new ArrayList<>(records));
            bean.setDataCnt(records.size());
            ParserUtils.getAllValueByBean(records, bean);
            records.clear();
            EventBus.getDefault().post(new Event(bean));
        }
    }
}

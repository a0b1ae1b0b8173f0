package ble.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renrenia.sdk.bean.Event;
import com.renrenia.sdk.bean.Gcp4Event;
import com.renrenia.sdk.bean.InfoDataBean;
import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.bean.SyncSetBean;
import com.renrenia.sdk.global.SdkManager;
import com.renrenia.sdk.util.CRCUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.protocol.Command;
import app.testing.Fresh;
import app.testing.Gauge;
import gcp.protocol.GcpCommands;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    private final List<Object> posted = new ArrayList<>();
    private Gauge gauge;

    @Subscribe
    public void onEvent(Event event) {
        posted.add(event);
    }

    @Subscribe
    public void onEvent(Gcp4Event event) {
        posted.add(event);
    }

    @Before
    public void connect() throws Exception {
        Fresh.app();
        EventBus.getDefault().register(this);
        gauge = new Gauge("GO_T100", "00:11:22:33:44:55");
        boolean[] connected = new boolean[1];
        SdkManager.getInstance().connectDevice(gauge.mac, (success, connecting, reason) -> connected[0] = success);
        Gauge.idle();
        assertTrue(connected[0]);
        assertTrue(SdkManager.getInstance().isConnect(gauge.mac));
    }

    @After
    public void disconnect() {
        EventBus.getDefault().unregister(this);
        SdkManager.getInstance().getClient().disconnect(gauge.mac);
        Gauge.idle();
    }

    private <T> T last(Class<T> type) {
        for (int i = posted.size() - 1; i >= 0; i--) {
            Object o = posted.get(i);
            Event e = o instanceof Event ? (Event) o : null;
            Object[] beans = e == null ? new Object[]{o} : new Object[]{e.getInfoDataBean(), e.getSyncDataBean(),
                    e.getSyncSetBean(), e.getLiveDataBean(), e.getT1bDatCntBean()};
            for (Object bean : beans) {
                if (type.isInstance(bean)) {
                    return type.cast(bean);
                }
            }
        }
        return null;
    }

    static byte[] settingsFrame(int unit, boolean alarm, String name) {
        byte[] payload = new byte[115];
        payload[1] = (byte) unit;
        payload[23] = (byte) (alarm ? 1 : 0);
        System.arraycopy(name.getBytes(StandardCharsets.US_ASCII), 0, payload, 25, name.length());
        return Gauge.portFrame(0, 81, payload);
    }

    static byte[] groupFrame(long cTime, int dataStart, float lo, float hi, float... values) {
        byte[] payload = new byte[20 + values.length * 4];
        payload[0] = (byte) cTime;
        payload[16] = (byte) dataStart;
        Gauge.putFloat(payload, 8, lo);
        Gauge.putFloat(payload, 12, hi);
        payload[17] = (byte) values.length;
        for (int i = 0; i < values.length; i++) {
            Gauge.putFloat(payload, 20 + i * 4, values[i]);
        }
        return Gauge.portFrame(1, 81, payload);
    }

    /** A GCP gauge's answers to the info chain and the settings/data chain (3 readings). */
    static List<byte[]> gcpReply(byte[] command) {
        if (command[1] != (byte) 0xBF) {
            return Collections.emptyList();
        }
        switch (command[2]) {
            case 0x4D: return List.of(Gauge.gcpFrame(0x4D, "GO-1\0".getBytes(StandardCharsets.US_ASCII)));
            case 0x3F: return List.of(Gauge.gcpFrame(0x3F, "GCP v3.0\0".getBytes(StandardCharsets.US_ASCII)));
            case 0x49: return List.of(Gauge.gcpFrame(0x49, "SN42\0".getBytes(StandardCharsets.US_ASCII)));
            case 0x48: return List.of(Gauge.gcpFrame(0x48, "HV1\0".getBytes(StandardCharsets.US_ASCII)));
            case 0x4E: return List.of(Gauge.gcpFrame(0x4E, "SV2\0".getBytes(StandardCharsets.US_ASCII)));
            case 0x55: return List.of(Gauge.gcpFrame(0x55, (byte) 'm', (byte) 'i', (byte) 'l', (byte) 0));
            case 0x5A: return List.of(Gauge.gcpFrame(0x5A, (byte) 0));
            case 0x47: return List.of(Gauge.gcpFrame(0x47, (byte) 5, (byte) 0));
            case 0x41: return List.of(Gauge.gcpFrame(0x41, (byte) 1));
            case 0x5E: return List.of(Gauge.gcpFrame(0x5E, (byte) 200, (byte) 0));
            case 0x56: return List.of(Gauge.gcpFrame(0x56, (byte) 50, (byte) 0));
            case 0x43: return List.of(Gauge.gcpFrame(0x43, (byte) 3));
            // 3 readings of 100, 110 (type F) and 120, 3-byte fixed point (/256)
            case 0x40: return List.of(Gauge.gcpFrame(0x40, (byte) 3, (byte) 0, (byte) 100, (byte) 0,
                    (byte) 1, (byte) 110, (byte) 0, (byte) 0, (byte) 120, (byte) 0));
            default: return Collections.emptyList();
        }
    }

    @Test
    public void gaugeRepliesBecomeTheBeansTheScreensUse() {
        byte[] info = Gauge.portFrame(0, 0, "MD:T100\nSN:7\nHV:1.0\nSV:2.0\nCP:Coat\n".getBytes(StandardCharsets.US_ASCII));
        gauge.responder = command -> {
            if (Arrays.equals(command, CommandBuilder.buildInfoPacket())) {
                return List.of(info);
            }
            if (Arrays.equals(command, CommandBuilder.buildSyncRequest())) {
                return List.of(settingsFrame(0, true, "grp"), groupFrame(7, 0, 50, 150, 100, 120, 140));
            }
            return gcpReply(command);
        };
        SdkManager.getInstance().syncInfo(gauge.mac);
        Gauge.idle();
        assertEquals("T100", last(InfoDataBean.class).getMD());
        assertEquals("Coat", last(InfoDataBean.class).getCP());

        SdkManager.getInstance().sync(gauge.mac);
        Gauge.idle();
        SyncSetBean set = last(SyncSetBean.class);
        assertEquals("Grp", set.getName());
        assertTrue(set.isAlarm());
        SyncDataBean data = last(SyncDataBean.class);
        assertEquals(3, data.getDataCnt());
        assertEquals(120f, data.getAllAverage(), 1e-4);
        assertEquals(100f, data.getAllMin(), 0);
        assertEquals(140f, data.getAllMax(), 0);
        assertEquals(20f, data.getAllStDev(), 1e-4);
        assertEquals(16.6667f, data.getAllCV(), 1e-3);
        assertEquals(150f, data.getHiLimit(), 0);

        SdkManager.getInstance().syncGcpInfo(gauge.mac);
        Gauge.idle();
        InfoDataBean gcp = last(InfoDataBean.class);
        assertEquals("gcp", gcp.getTypeDevice());
        assertTrue(gcp.getCP().startsWith("GCP v3.0"));

        gauge.send(Gauge.gcpFrame(0x6D, (byte) 2));
        gauge.send(Gauge.gcpFrame(0x70, (byte) 16, (byte) -128));
        Gauge.idle();
        Gcp4Event part = last(Gcp4Event.class);
        assertArrayEquals(new byte[]{16, -128}, part.getPartBean().getParts());
        Gcp4Event mode = (Gcp4Event) posted.get(posted.size() - 2);
        assertEquals(2, mode.getModeBean().getMode());

        byte[] live = new byte[11];
        live[5] = 4;
        Gauge.putFloat(live, 6, 87.5f);
        live[10] = 'N';
        gauge.send(Gauge.portFrame(0, 80, live));
        Gauge.idle();
        assertEquals(87.5f, last(com.renrenia.sdk.bean.LiveDataBean.class).getValue(), 0);
        assertEquals(4, last(com.renrenia.sdk.bean.LiveDataBean.class).getDataCnt());
    }

    @Test
    public void fixedCommandsCarryTheirModbusCrc() {
        List<byte[]> gcpFixed = Arrays.asList(GcpCommands.queryUnitAck(), GcpCommands.queryUnitFlag(),
                GcpCommands.buildAlarmSwitch(true), GcpCommands.buildAlarmSwitch(false), GcpCommands.queryAlarmSetting(),
                GcpCommands.queryNullDataGroup(), GcpCommands.queryPartInfo(), GcpCommands.queryDeviceSetup(),
                GcpCommands.queryLimitAck(), GcpCommands.queryMd(), GcpCommands.queryTenAck(),
                GcpCommands.queryDataSetting(), GcpCommands.querySn(), GcpCommands.queryHv(), GcpCommands.queryCp(),
                GcpCommands.queryLoLimit(), GcpCommands.queryDataInfo(), GcpCommands.queryModeAck(),
                GcpCommands.queryLoLimitAck(), GcpCommands.querySeriousLoLimit());
        for (byte[] command : gcpFixed) {
            int crc = CRCUtils.calcCrc16(Arrays.copyOf(command, command.length - 2));
            assertEquals(Arrays.toString(command), crc, (command[command.length - 2] & 0xFF) | (command[command.length - 1] & 0xFF) << 8);
        }
        for (byte[] command : Arrays.asList(CommandBuilder.CLEAN_CMD, CommandBuilder.WHOLE_CAR_CMD,
                CommandBuilder.MEASURE_ORDER_CMD, CommandBuilder.buildSyncRequest())) {
            byte[] zeroed = command.clone();
            zeroed[6] = 0;
            zeroed[7] = 0;
            assertEquals(Arrays.toString(command), CRCUtils.calcCrc16(zeroed), (command[6] & 0xFF) | (command[7] & 0xFF) << 8);
        }
        assertArrayEquals(new byte[]{3, -67, 104, -6, 0, -121, 16}, GcpCommands.buildSeriousHiLimit(250));
        assertArrayEquals(new byte[]{2, -67, 109, 1, 124, -24}, GcpCommands.buildMode(1));
    }

    @Test
    public void frameWithBadCrcIsDropped() {
        byte[] good = groupFrame(7, 0, 50, 150, 100, 120);
        byte[] bad = good.clone();
        bad[30]++;
        gauge.responder = command -> List.of(bad);
        SdkManager.getInstance().sync(gauge.mac);
        Gauge.idle();
        assertEquals(null, last(SyncDataBean.class));

        gauge.responder = command -> List.of(good);
        SdkManager.getInstance().sync(gauge.mac);
        Gauge.idle();
        assertEquals(2, last(SyncDataBean.class).getDataCnt());
    }

    @Test
    public void fullRingOfReadingsComesOldestFirst() {
        float[] slots = new float[60];
        for (int i = 0; i < 60; i++) {
            slots[i] = 100 + i;
        }
        // the oldest reading sits in slot 58
        byte[] frame = groupFrame(7, 58, -1, -1, slots);
        gauge.responder = command -> List.of(frame);
        SdkManager.getInstance().sync(gauge.mac);
        Gauge.idle();
        List<SyncDataBean.ValueBean> values = last(SyncDataBean.class).getDataList();
        assertEquals(60, values.size());
        assertEquals(158f, values.get(0).getValue(), 0);
        assertEquals(157f, values.get(59).getValue(), 0);
    }

    @Test
    public void gcpChainReadsSettingsAndEveryDataBlock() {
        // 12 readings: a 36-byte block of 10 (two notifications), then a block of 2
        gauge.responder = command -> {
            if (command[2] == 0x43) {
                return List.of(Gauge.gcpFrame(0x43, (byte) 12));
            }
            if (command[2] == 0x40) {
                int first = command[3];
                int count = Math.min(10, 12 - first + 1);
                byte[] payload = new byte[1 + count * 3];
                payload[0] = (byte) (12 - first + 1);
                for (int i = 0; i < count; i++) {
                    payload[2 + i * 3] = (byte) (first + i);
                }
                return List.of(Gauge.gcpFrame(0x40, payload));
            }
            return gcpReply(command);
        };
        SdkManager.getInstance().syncGcpAllData(gauge.mac, null);
        Gauge.idle();
        SyncSetBean set = last(SyncSetBean.class);
        assertEquals(2, set.getUnit());
        assertEquals("Grp005", set.getName());
        SyncDataBean data = last(SyncDataBean.class);
        assertNotNull(data);
        assertEquals(12, data.getDataList().size());
        assertEquals(200f, data.getHiLimit(), 0);
        assertEquals(50f, data.getLoLimit(), 0);
        for (int i = 0; i < 12; i++) {
            assertEquals(i + 1f, data.getDataList().get(i).getValue(), 0);
        }
        assertEquals(-1, DataReceiver.getInstance().currentMode);
    }

    @Test
    public void t1bCountAndAllDataLinesAreParsed() {
        gauge.responder = command -> {
            if (Arrays.equals(command, Command.getDataCount())) {
                return List.of("$CNT,600,3\r\n".getBytes(StandardCharsets.US_ASCII));
            }
            return List.of("$R,1,101.5,N\r\n$R,2,99.5,F\r\n$R,3,100.0,N\r\n$END\r\n".getBytes(StandardCharsets.US_ASCII));
        };
        SdkManager.getInstance().getT1bDatCnt(gauge.mac);
        Gauge.idle();
        assertEquals(3, last(com.renrenia.sdk.bean.T1bDatCntBean.class).getDataCnt());
        SdkManager.getInstance().syncT1bAllData(gauge.mac, null);
        Gauge.idle();
        SyncDataBean data = last(SyncDataBean.class);
        assertEquals("t1b", data.getTypeDevice());
        assertEquals(3, data.getDataCnt());
        assertEquals('F', data.getDataList().get(1).getType());
        assertEquals(100.333f, data.getAllAverage(), 1e-3);
    }
}

/*
 * Exercises the SDK's gauge protocol end to end against a simulated Gauge. Each test installs a
 * responder mapping each command the SDK writes to the frames the gauge sends back, drives an
 * SdkManager call, runs Gauge.idle, and checks the beans that arrived on the EventBus. Setup
 * connects before every test and teardown disconnects after it, so each test starts on an open
 * link. The tests cover parsed replies and pushed frames, the blocking group getter, command CRCs,
 * CRC rejection, ring ordering, the GCP read chain and T1B text lines.
 */
package ble.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renrenia.sdk.bean.Event;
import com.renrenia.sdk.bean.Gcp4Event;
import com.renrenia.sdk.bean.InfoDataBean;
import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.bean.SyncDataSetBean;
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

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.protocol.Command;
import app.testing.Frames;
import app.testing.GcpGauge;
import app.testing.Fresh;
import app.testing.Gauge;
import gcp.protocol.GcpCommands;

@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    /**
     * Every Event and Gcp4Event posted during the test, in arrival order; last searches it from
     * the end.
     */
    private final List<Object> posted = new ArrayList<>();
    private Gauge gauge;

    /**
     * Both handlers are registered with this test in connect; EventBus calls the one matching the
     * posted type.
     */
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
        // A one-element array so the callback can set it; the assert below needs the callback to
        // have run by the time Gauge.idle returns.
        boolean[] connected = new boolean[1];
        SdkManager.getInstance().connectDevice(gauge.mac, (success, connecting, reason) -> connected[0] = success);
        Gauge.idle();
        assertTrue(connected[0]);
        assertTrue(SdkManager.getInstance().isConnect(gauge.mac));
    }

    @After
    public void disconnect() {
        // Disconnecting after each test lets the next test's connect start from a closed link.
        EventBus.getDefault().unregister(this);
        SdkManager.getInstance().getClient().disconnect(gauge.mac);
        Gauge.idle();
    }

    /**
     * Scans posts newest first; an Event is checked in the order info, sync data, sync set, live
     * data and T1B count, so one event holding several beans serves each lookup, while a Gcp4Event
     * is itself the candidate. Null when nothing matches, which frameWithBadCrcIsDropped relies
     * on.
     */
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

    @Test
    public void gaugeRepliesBecomeTheBeansTheScreensUse() {
        // The info reply is KEY:value lines in a port frame; the MD and CP lines come back through
        // getMD and getCP.
        byte[] info = Frames.portFrame(0, 0, "MD:T100\nSN:7\nHV:1.0\nSV:2.0\nCP:Coat\n".getBytes(StandardCharsets.US_ASCII));
        gauge.responder = command -> {
            if (Arrays.equals(command, CommandBuilder.buildInfoPacket())) {
                return List.of(info);
            }
            if (Arrays.equals(command, CommandBuilder.buildSyncRequest())) {
                return List.of(Frames.settingsFrame(0, true, "grp"), Frames.groupFrame(7, 0, 50, 150, 100, 120, 140));
            }
            // Every other command, including the GCP queries, goes to a GcpGauge whose CP is not
            // GCP v4.0, holding three readings.
            return new GcpGauge("GCP v3.0", 100, 110, 120).apply(command);
        };
        SdkManager.getInstance().syncInfo(gauge.mac);
        Gauge.idle();
        assertEquals("T100", last(InfoDataBean.class).getMD());
        assertEquals("Coat", last(InfoDataBean.class).getCP());

        SdkManager.getInstance().sync(gauge.mac);
        Gauge.idle();
        SyncSetBean set = last(SyncSetBean.class);
        // The settings frame carried "grp" and the bean holds "Grp", so the name is capitalised in
        // parsing.
        assertEquals("Grp", set.getName());
        assertTrue(set.isAlarm());
        SyncDataBean data = last(SyncDataBean.class);
        // After the first two arguments, groupFrame got lo 50, hi 150 and the readings 100, 120
        // and 140: three values, min 100, max 140, hi limit 150.
        assertEquals(3, data.getDataCnt());
        assertEquals(120f, data.getAllAverage(), 1e-4);
        assertEquals(100f, data.getAllMin(), 0);
        assertEquals(140f, data.getAllMax(), 0);
        // Sample deviation: squares 400, 0 and 400 sum to 800, over n - 1 = 2 is 400, root 20; the
        // CV is 20 / 120 x 100 = 16.667.
        assertEquals(20f, data.getAllStDev(), 1e-4);
        assertEquals(16.6667f, data.getAllCV(), 1e-3);
        assertEquals(150f, data.getHiLimit(), 0);

        SdkManager.getInstance().syncGcpInfo(gauge.mac);
        Gauge.idle();
        InfoDataBean gcp = last(InfoDataBean.class);
        assertEquals("gcp", gcp.getTypeDevice());
        assertTrue(gcp.getCP().startsWith("GCP v3.0"));

        // Frames pushed unasked, mode 2 then part 16, -128, each arriving as its own Gcp4Event.
        gauge.send(Frames.gcpFrame(0x6D, (byte) 2));
        gauge.send(Frames.gcpFrame(0x70, (byte) 16, (byte) -128));
        Gauge.idle();
        Gcp4Event part = last(Gcp4Event.class);
        assertArrayEquals(new byte[]{16, -128}, part.getPartBean().getParts());
        // Holds only if nothing else is posted between the two pushed frames.
        Gcp4Event mode = (Gcp4Event) posted.get(posted.size() - 2);
        assertEquals(2, mode.getModeBean().getMode());

        // A live frame with count 4 and reading 87.5 of type N becomes a LiveDataBean.
        gauge.send(Frames.liveFrame(7, 0, 4, 87.5f, 'N'));
        Gauge.idle();
        assertEquals(87.5f, last(com.renrenia.sdk.bean.LiveDataBean.class).getValue(), 0);
        assertEquals(4, last(com.renrenia.sdk.bean.LiveDataBean.class).getDataCnt());
    }

    /** Runs a blocking getter as it must be run, on a worker thread, while the main thread goes on. */
    private static SyncDataSetBean onWorker(java.util.function.Supplier<SyncDataSetBean> getter) throws Exception {
        // A one-element array so the lambda can hand back its result; join makes the worker's
        // write visible here.
        SyncDataSetBean[] result = new SyncDataSetBean[1];
        Thread worker = new Thread(() -> result[0] = getter.get());
        // A daemon, so a getter that never returns does not keep the JVM alive.
        worker.setDaemon(true);
        worker.start();
        // Each pass runs Gauge.idle on this thread, delivering replies while the worker blocks,
        // then waits 10 ms; 200 passes give the getter at least 2 s.
        for (int i = 0; i < 200 && worker.isAlive(); i++) {
            Gauge.idle();
            worker.join(10);
        }
        assertFalse("the getter still waits", worker.isAlive());
        return result[0];
    }

    @Test
    public void blockingGroupGetterReturnsTheGroupOrTheFailedWrite() throws Exception {
        // Every command gets the same sync frames, which carry the two readings counted below.
        gauge.responder = command -> Frames.standardSync(7, true, 50, 150, 100, 120);
        SdkManager sdk = new SdkManager();   // a client whose first request this is
        assertEquals(2, onWorker(() -> sdk.getWholeGroupData(gauge.mac)).getSyncDataBean().getDataCnt());

        SdkManager.getInstance().getClient().disconnect(gauge.mac);   // the link is gone: the write fails
        Gauge.idle();
        // A failed write ends the wait with a bean whose SyncDataBean is null, not with a null
        // result or a hang.
        assertNull(onWorker(() -> sdk.getWholeGroupData(gauge.mac)).getSyncDataBean());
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
            // A GCP command ends in a CRC-16 over all bytes before it, stored low byte first, so
            // the expected value is rebuilt as low | high << 8.
            int crc = CRCUtils.calcCrc16(Arrays.copyOf(command, command.length - 2));
            assertEquals(Arrays.toString(command), crc, (command[command.length - 2] & 0xFF) | (command[command.length - 1] & 0xFF) << 8);
        }
        for (byte[] command : Arrays.asList(CommandBuilder.CLEAN_CMD, CommandBuilder.WHOLE_CAR_CMD,
                CommandBuilder.MEASURE_ORDER_CMD, CommandBuilder.buildSyncRequest())) {
            // These commands keep their CRC at bytes 6 and 7, inside the frame, so it is computed
            // over the whole command with those two bytes zeroed.
            byte[] zeroed = command.clone();
            zeroed[6] = 0;
            zeroed[7] = 0;
            assertEquals(Arrays.toString(command), CRCUtils.calcCrc16(zeroed), (command[6] & 0xFF) | (command[7] & 0xFF) << 8);
        }
        // Whole frames are compared, so the value encoding and the CRC are checked together.
        assertArrayEquals(new byte[]{3, -67, 104, -6, 0, -121, 16}, GcpCommands.buildSeriousHiLimit(250));
        assertArrayEquals(new byte[]{2, -67, 109, 1, 124, -24}, GcpCommands.buildMode(1));
    }

    @Test
    public void frameWithBadCrcIsDropped() {
        byte[] good = Frames.groupFrame(7, 0, 50, 150, 100, 120);
        byte[] bad = good.clone();
        // One changed byte leaves the frame's CRC stale, so the SDK must drop it and post no
        // SyncDataBean.
        bad[30]++;
        gauge.responder = command -> List.of(bad);
        SdkManager.getInstance().sync(gauge.mac);
        Gauge.idle();
        assertEquals(null, last(SyncDataBean.class));

        // The same frame untouched then parses, so only the CRC caused the drop.
        gauge.responder = command -> List.of(good);
        SdkManager.getInstance().sync(gauge.mac);
        Gauge.idle();
        assertEquals(2, last(SyncDataBean.class).getDataCnt());
    }

    @Test
    public void fullRingOfReadingsComesOldestFirst() {
        float[] slots = new float[60];
        for (int i = 0; i < 60; i++) {
            // Slot i holds 100 + i, so a value shows which slot it came from.
            slots[i] = 100 + i;
        }
        // the oldest reading sits in slot 58
        byte[] frame = Frames.groupFrame(7, 58, -1, -1, slots);
        gauge.responder = command -> List.of(frame);
        SdkManager.getInstance().sync(gauge.mac);
        Gauge.idle();
        List<SyncDataBean.ValueBean> values = last(SyncDataBean.class).getDataList();
        assertEquals(60, values.size());
        // Read from slot 58 and wrapping: 158, 159, then slots 0 to 57, so the newest, last in the
        // list, is slot 57 holding 157.
        assertEquals(158f, values.get(0).getValue(), 0);
        assertEquals(157f, values.get(59).getValue(), 0);
    }

    @Test
    public void gcpChainReadsSettingsAndEveryDataBlock() {
        // 12 readings: a 36-byte block of 10 (two notifications), then a block of 2
        gauge.responder = new GcpGauge("GCP v3.0", 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12);
        // Runs the GCP read chain against GcpGauge's stored settings and its answers to the info
        // queries.
        SdkManager.getInstance().syncGcpAllData(gauge.mac, null);
        Gauge.idle();
        SyncSetBean set = last(SyncSetBean.class);
        assertEquals(2, set.getUnit());
        // GcpGauge answers the group query 0x47 with 5, which comes back named Grp005.
        assertEquals("Grp005", set.getName());
        SyncDataBean data = last(SyncDataBean.class);
        assertNotNull(data);
        assertEquals(12, data.getDataList().size());
        // Limits come from GcpGauge's stored hi 200 and lo 50 settings.
        assertEquals(200f, data.getHiLimit(), 0);
        assertEquals(50f, data.getLoLimit(), 0);
        // The block query from reading 1 gets left 12 and ten values; from reading 11 it gets left
        // 2 and the last two, so reading i holds i + 1.
        for (int i = 0; i < 12; i++) {
            assertEquals(i + 1f, data.getDataList().get(i).getValue(), 0);
        }
        assertEquals(-1, DataReceiver.getInstance().currentMode);
    }

    @Test
    public void t1bCountAndAllDataLinesAreParsed() {
        gauge.responder = command -> {
            // Only the count command gets the $CNT line; every other command, the all-data request
            // among them, gets three $R lines and $END.
            if (Arrays.equals(command, Command.getDataCount())) {
                return List.of("$CNT,600,3\r\n".getBytes(StandardCharsets.US_ASCII));
            }
            return List.of("$R,1,101.5,N\r\n$R,2,99.5,F\r\n$R,3,100.0,N\r\n$END\r\n".getBytes(StandardCharsets.US_ASCII));
        };
        SdkManager.getInstance().getT1bDatCnt(gauge.mac);
        Gauge.idle();
        // The count is the last field of $CNT,600,3.
        assertEquals(3, last(com.renrenia.sdk.bean.T1bDatCntBean.class).getDataCnt());
        SdkManager.getInstance().syncT1bAllData(gauge.mac, null);
        Gauge.idle();
        SyncDataBean data = last(SyncDataBean.class);
        assertEquals("t1b", data.getTypeDevice());
        assertEquals(3, data.getDataCnt());
        // The second line ends in F, so its reading has type F.
        assertEquals('F', data.getDataList().get(1).getType());
        // All three readings count, including the F one: (101.5 + 99.5 + 100.0) / 3 = 100.333.
        assertEquals(100.333f, data.getAllAverage(), 1e-3);
    }
}

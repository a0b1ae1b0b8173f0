/*
 * These Robolectric tests cover the device screen's data page, each binding a simulated gauge at a
 * fixed address and scripting its replies. They cover standard, GCP v3, GCP v4 and count-query
 * gauges. They check how a new sync merges with or replaces the readings kept in preferences. They
 * check the refresh button while a sync runs or Bluetooth is off, and how leaving the screen
 * disconnects.
 */
package app.lgb.com.renrenia.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lgb.renrenia.R;
import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.global.SdkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.lgb.com.renrenia.global.PreferenceStore;
import app.lgb.com.renrenia.splash.DeviceActivity;
import app.testing.Frames;
import app.testing.GcpGauge;
import app.testing.Fresh;
import app.testing.Gauge;
import app.testing.Screens;
import app.testing.Start;
import app.testing.Ui;
import gcp.protocol.GcpCommands;

/**
 * The device screen with a bound gauge of each kind: it connects, identifies the gauge, syncs
 * its readings and shows them on the data page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceScreenTest {
    private static final String MAC = "00:11:22:33:44:55";
    private Gauge gauge;

    @Before
    public void freshApp() throws Exception {
        Fresh.app();
    }

    private static SyncDataBean stored() {
        // This reads back the sync record the app keeps under these preference keys, so the tests
        // check what was stored as well as what is shown.
        return (SyncDataBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_DATA_ALL", SyncDataBean.class);
    }

    /** The standard reply to a sync request: settings of group "grp", alarm on, then its readings. */
    private static List<byte[]> standardSync(long cTime, float... readings) {
        // The flag and the 50 and 150 values are fixed, so calls differ only in cTime and
        // readings.
        return Frames.standardSync(cTime, true, 50, 150, readings);
    }

    @Test
    public void standardGaugeSyncsAndShowsItsStatistics() throws Exception {
        gauge = new Gauge("RR_T100", MAC);
        // The readings 100, 120 and 140 give a mean of 120 and a sample standard deviation of 20.
        // The squared deviations are 400, 0 and 400, which sum to 800, and 800 divided by n - 1 =
        // 2 is 400.
        gauge.responder = Frames.standard(true, 50, 150, 100, 120, 140);
        MainActivity device = Start.device(gauge, "data-standard");
        assertEquals("3", Ui.text(device, R.id.tv_count));
        assertEquals("120", Ui.text(device, R.id.tv_average));
        assertEquals("20", Ui.text(device, R.id.tv_stDev));
        // The headline value is the last reading, 140.
        assertEquals("140", Ui.text(device, R.id.tv_value));
        assertEquals("Synced", Ui.text(device, R.id.tv_refresh));
        // within the limits: no reading is marked, and the headline keeps its normal colour
        assertEquals(device.getResources().getColor(R.color.color_404041),
                ((TextView) device.findViewById(R.id.tv_value)).getCurrentTextColor());
        RecyclerView list = device.findViewById(R.id.rv);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.tv_comment)).getText().toString());
    }

    @Test
    public void laterSyncIsMergedWhenItExtendsTheStoredReadingsElseReplacesThem() throws Exception {
        gauge = new Gauge("RR_T100", MAC);
        gauge.responder = Frames.standard(true, 50, 150, 100, 120, 140);
        MainActivity device = Start.device(gauge, "data-merge");
        // A live reading numbered 4 takes the stored count from three to four.
        gauge.send(Frames.liveFrame(7, 0, 4, 160, 'N'));
        Gauge.idle();
        assertEquals(4, stored().getDataCnt());

        // This reply's five readings start with the four stored ones, so it is merged. The stored
        // cTime stays 7 instead of taking 8, and the list grows to five.
        gauge.responder = command -> standardSync(8, 100, 120, 140, 160, 180);
        Ui.tap(device, R.id.tv_refresh);
        assertEquals(7, stored().getcTime());
        assertEquals(5, stored().getDataList().size());

        // The readings 90 and 95 do not continue the stored ones, so the reply replaces them and
        // its cTime of 9 is stored.
        gauge.responder = command -> standardSync(9, 90, 95);
        Ui.tap(device, R.id.tv_refresh);
        assertEquals(9, stored().getcTime());
        assertEquals(2, stored().getDataList().size());
        assertEquals("2", Ui.text(device, R.id.tv_count));

        gauge.responder = command -> standardSync(10, 91, 96);   // as many readings, other values
        Ui.tap(device, R.id.tv_refresh);
        // A reply with the same count but different values still replaces the stored readings, so
        // cTime becomes 10 and the second value becomes 96.
        assertEquals(10, stored().getcTime());
        assertEquals(96f, stored().getDataList().get(1).getValue(), 0);
    }

    @Test
    public void leavingWhileASyncRunsDoesNotReconnect() throws Exception {
        gauge = new Gauge("RR_T100", MAC);
        gauge.responder = Frames.standard(true, 50, 150, 100);
        MainActivity device = Start.device(gauge, "data-leave");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        device.findViewById(R.id.tv_refresh).performClick();   // a sync is sent ...
        Start.close(device);                                    // ... and the user leaves at once
        // Pending work runs only after the screen has closed, and the gauge must then stay
        // disconnected.
        Gauge.idle();
        assertFalse(SdkManager.getInstance().isConnect(MAC));
    }

    @Test
    public void gcpGaugeRunsTheInfoChainThenReadsSettingsAndData() throws Exception {
        gauge = new Gauge("GO_T200", MAC);
        // A GCP v3 gauge with four readings shows their mean, 115, with one decimal as mil, and
        // its serious upper limit shows None.
        gauge.responder = new GcpGauge("GCP v3.0", 100, 110, 120, 130);
        MainActivity device = Start.device(gauge, "data-gcp");
        assertEquals("4", Ui.text(device, R.id.tv_count));
        assertEquals("115.0", Ui.text(device, R.id.tv_average));
        assertEquals("mil", Ui.text(device, R.id.tv_unit));
        assertEquals("200", Ui.text(device, R.id.tv_hiLimit));
        assertEquals("None", Ui.text(device, R.id.tv_hiLimit_serious));
    }

    @Test
    public void gcp4GaugeFollowsItsModeBetweenCoatAndCarPages() throws Exception {
        gauge = new Gauge("GO_T400", MAC);
        gauge.responder = new GcpGauge("GCP v4.0", 100, 120);
        MainActivity device = Start.device(gauge, "data-gcp4");
        // A GCP v4 gauge shows 250 for the serious limit. Tapping the car view writes mode 2 and
        // checks the car button.
        assertTrue(device.isGcp4Device());
        assertEquals("2", Ui.text(device, R.id.tv_count));
        assertEquals("250", Ui.text(device, R.id.tv_hiLimit_serious));

        device.findViewById(R.id.view_car).performClick();
        Gauge.idle();
        assertTrue(gauge.written.stream().anyMatch(c -> Arrays.equals(c, GcpCommands.buildMode(2))));
        assertTrue(((android.widget.RadioButton) device.findViewById(R.id.rb_car)).isChecked());
        Screens.save(device, "car-gcp4");
    }

    @Test
    public void t1bGaugeIsFoundByItsCountReplyThenSyncsAllData() throws Exception {
        gauge = new Gauge("RR_T1B", MAC);
        gauge.responder = command -> {
            // Commands are read as ASCII text, and only $CNT and $ALL get answers.
            String text = new String(command, StandardCharsets.US_ASCII);
            if (text.startsWith("$CNT")) {
                // The count reply carries 600, shown as the group account, and 3, the reading
                // count.
                return List.of("$CNT,600,3\r\n".getBytes(StandardCharsets.US_ASCII));
            }
            if (text.startsWith("$ALL")) {
                // Three $R lines and an $END make up the full data, and the last reading, 100.0,
                // is shown as 100.
                return List.of("$R,1,101.5,N\r\n$R,2,99.5,N\r\n$R,3,100.0,N\r\n$END\r\n".getBytes(StandardCharsets.US_ASCII));
            }
            return List.of();
        };
        MainActivity device = Start.device(gauge, "data-t1b-waiting");
        // no reply to the standard info query: the count query follows 2 s later
        Thread.sleep(2500);
        Gauge.idle();
        Screens.save(device, "data-t1b");
        assertEquals("3", Ui.text(device, R.id.tv_count));
        assertEquals("600", Ui.text(device, R.id.tv_group_account));
        assertEquals("100", Ui.text(device, R.id.tv_value));
    }

    @Test
    public void refreshWaitsForARunningSyncAndBluetoothOffShowsThePrompt() throws Exception {
        gauge = new Gauge("RR_T100", MAC);
        gauge.responder = Frames.standard(true, 50, 150, 100);
        MainActivity device = Start.device(gauge, "data-refresh");
        int writes = gauge.written.size();
        gauge.responder = command -> List.of();  // the gauge stays silent: the sync keeps running
        Ui.tap(device, R.id.tv_refresh);
        assertEquals("Syncing", Ui.text(device, R.id.tv_refresh));
        // The first tap writes exactly one command and shows Syncing, and a second tap while it
        // runs writes nothing.
        assertEquals(writes + 1, gauge.written.size());
        Ui.tap(device, R.id.tv_refresh);
        assertEquals(writes + 1, gauge.written.size());

        // A Bluetooth state broadcast with STATE_OFF turns the refresh label into the prompt.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        Gauge.idle();
        assertEquals("Turn on Bluetooth", Ui.text(device, R.id.tv_refresh));
    }

    @Test
    public void backArrowTearsTheConnectionDownAndOpensPairing() throws Exception {
        gauge = new Gauge("RR_T100", MAC);
        gauge.responder = Frames.standard(true, 50, 150, 100);
        MainActivity device = Start.device(gauge, "data-back");
        assertTrue(SdkManager.getInstance().isConnect(MAC));
        // The back arrow must finish the screen, drop the connection and start DeviceActivity.
        device.findViewById(R.id.iv_left).performClick();
        Gauge.idle();
        assertTrue(device.isFinishing());
        assertFalse(SdkManager.getInstance().isConnect(MAC));
        assertEquals(DeviceActivity.class.getName(), shadowOf(device).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Checks how the device screen handles live readings from a simulated gauge: the stored group in
 * PreferenceStore, the shown value and count, the notification, ringing and vibration in the
 * background through AlarmNotifier, a sync request after a gap, and the 60-reading cap. It also
 * checks limit edits on a GCP4 gauge through its popup. Each test starts from a fresh app, and
 * setUp registers the default notification tone with ShadowMediaPlayer so AlarmNotifier's player
 * can prepare it. Standard-gauge tests start through standardGauge, whose handshake has alarm on
 * and limits 50 and 150. Readings arrive through gauge.send followed by Gauge.idle, and the
 * commands the app sends are read back from gauge.written.
 */
package app.lgb.com.renrenia.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Switch;

import com.lgb.renrenia.R;
import com.renrenia.sdk.bean.SyncDataBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;

import app.lgb.com.renrenia.global.AlarmNotifier;
import app.lgb.com.renrenia.global.PreferenceStore;
import app.testing.Frames;
import app.testing.GcpGauge;
import app.testing.Fresh;
import app.testing.Gauge;
import app.testing.Screens;
import app.testing.Start;
import app.testing.Ui;
import ble.sync.CommandBuilder;
import gcp.protocol.GcpCommands;

/** Live readings on the device screen: stored, alarms and notification; GCP4 limit settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveReadingTest {
    private static final String MAC = "00:11:22:33:44:55";
    private Gauge gauge;
    private Context app;

    @Before
    public void freshApp() throws Exception {
        Fresh.app();
        app = RuntimeEnvironment.getApplication();
        // Without media info for the tone's data source, ShadowMediaPlayer cannot prepare it.
        // MediaInfo(500, 0) gives a 500 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    private MainActivity standardGauge(float... readings) throws Exception {
        gauge = new Gauge("RR_T100", MAC);
        // Alarm on, low limit 50, high limit 150, and the given readings stored. With three
        // readings, the next live frame in sequence is number 4.
        gauge.responder = Frames.standard(true, 50, 150, readings);
        return Start.device(gauge, "live-standard");
    }

    /**
     * Reads the stored group back under the same preference name and key the app writes, so each
     * call reflects the current state.
     */
    private static SyncDataBean stored() {
        return (SyncDataBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_DATA_ALL", SyncDataBean.class);
    }

    /**
     * Reads AlarmNotifier's private field player by reflection. Renaming or retyping that field
     * breaks these tests.
     */
    private MediaPlayer player() throws Exception {
        java.lang.reflect.Field field = AlarmNotifier.class.getDeclaredField("player");
        field.setAccessible(true);
        return (MediaPlayer) field.get(AlarmNotifier.getInstance());
    }

    @Test
    public void liveReadingIsStoredShownAndNotified() throws Exception {
        MainActivity device = standardGauge(100, 120, 140);
        // Reading 4 directly follows the three handshake readings, so no gap sync is triggered.
        gauge.send(Frames.liveFrame(7, 0, 4, 160, 'N'));
        Gauge.idle();
        assertEquals(4, stored().getDataCnt());
        assertEquals("160", Ui.text(device, R.id.tv_value));
        assertEquals("4", Ui.text(device, R.id.tv_count));
        Screens.save(device, "live-data");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Looks up the notification posted with id 100.
        Notification notification = shadowOf(manager).getNotification(100);
        assertEquals("Last reading: 160 μm", shadowOf(notification).getContentTitle().toString());
    }

    @Test
    public void inTheBackgroundTheReadingRingsVibratesAndAlarmsAsTheToggleSay() throws Exception {
        MainActivity device = standardGauge(100, 120, 140);
        AlarmNotifier.getInstance().setMeasureRing(true);
        AlarmNotifier.getInstance().setWarningVibrator(true);
        // The alarms below apply while the screen is in the background.
        Start.background(device);
        gauge.send(Frames.liveFrame(7, 0, 4, 170, 'N'));   // above the high limit 150
        Gauge.idle();
        assertTrue(player().isPlaying());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        // As a Vibrator pattern: wait 50 ms, vibrate 300, pause 300, vibrate 300.
        assertArrayEquals(new long[]{50, 300, 300, 300}, shadowOf(vibrator).getPattern());
        // Ringing and vibrating do not stop the reading from being stored.
        assertEquals(4, stored().getDataCnt());
    }

    @Test
    public void aToneThatFailedToLoadPlaysAtTheNextReading() throws Exception {
        MainActivity device = standardGauge(100, 120, 140);
        DataSource tone = DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        Start.background(device);
        // Numbering starts after the three handshake readings, and each round sends two frames.
        int count = 4;
        for (boolean measureRing : new boolean[]{false, true}) {   // the warning tone, then the measure ring
            // Stops the player from the previous round, so isPlaying below reflects only this
            // round.
            AlarmNotifier.getInstance().stopAll();
            AlarmNotifier.getInstance().setMeasureRing(measureRing);
            AlarmNotifier.getInstance().setWarningRing(true);
            // Makes preparing the tone throw, so the first alarming reading's tone fails to load.
            ShadowMediaPlayer.addException(tone, new java.io.IOException("sound system busy"));
            // as on a device, a player that is not prepared does not start: it goes to its error state
            ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(
                    ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
            gauge.send(Frames.liveFrame(7, 0, count++, 170, 'N'));   // above the high limit 150
            Gauge.idle();
            // Clears the injected exception and the create listener, then registers the tone again
            // so the next reading's player can prepare and play.
            ShadowMediaPlayer.resetStaticState();
            ShadowMediaPlayer.addMediaInfo(tone, new ShadowMediaPlayer.MediaInfo(500, 0));
            gauge.send(Frames.liveFrame(7, 0, count++, 170, 'N'));
            Gauge.idle();
            // The second reading plays, so the failed load does not block later tones.
            assertTrue(player().isPlaying());
        }
    }

    @Test
    public void aLiveReadingThatLeavesAGapStartsASync() throws Exception {
        MainActivity device = standardGauge(100, 120, 140);
        // Remembers how many commands were written before the frame, so the check below looks at
        // the first command sent after it.
        int writes = gauge.written.size();
        gauge.send(Frames.liveFrame(7, 0, 6, 160, 'N'));   // readings 4 and 5 were missed
        Gauge.idle();
        assertArrayEquals(CommandBuilder.buildSyncRequest(), gauge.written.get(writes));
    }

    @Test
    public void aFullGroupKeepsItsLast60Readings() throws Exception {
        float[] readings = new float[60];
        Arrays.fill(readings, 100);
        // A distinct first value makes it visible when the oldest reading is dropped.
        readings[0] = 50;
        MainActivity device = standardGauge(readings);
        gauge.send(Frames.liveFrame(7, 1, 60, 160, 'N'));
        Gauge.idle();
        assertEquals(60, stored().getDataList().size());
        // The 50 is gone: the first entry is now 100, and the new 160 is last among the 60.
        assertEquals(100f, stored().getDataList().get(0).getValue(), 0);
        assertEquals(160f, stored().getDataList().get(59).getValue(), 0);
    }

    /** Stores a group with these limits (-1 unset) and the alarm on, then checks value in the background. */
    private boolean alarms(float lo, float hi, float value) throws Exception {
        SyncDataBean group = new SyncDataBean();
        group.setLoLimit(lo);
        group.setHiLimit(hi);
        PreferenceStore.getInstance().putObject("SP_RENRENIA", "KEY_SYNC_DATA_ALL", group);
        com.renrenia.sdk.bean.SyncSetBean set = new com.renrenia.sdk.bean.SyncSetBean();
        set.setAlarm(true);
        PreferenceStore.getInstance().putObject("SP_RENRENIA", "KEY_SYNC_SET", set);
        AlarmNotifier.getInstance().setWarningVibrator(true);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
        AlarmNotifier.getInstance().checkAlarm(value);
        return shadowOf(vibrator).isVibrating();
    }

    @Test
    public void alarmRingsOnlyOutsideTheLimitsThatAreSet() throws Exception {
        assertTrue(alarms(50, -1, 40));    // below the low limit, no high limit
        assertFalse(alarms(50, -1, 60));
        assertTrue(alarms(-1, 150, 160));  // above the high limit, no low limit
        assertFalse(alarms(-1, 150, 140));
        assertTrue(alarms(50, 150, 50));   // a value on a limit alarms
        assertFalse(alarms(50, 150, 100));
        // With both limits unset, no value alarms.
        assertFalse(alarms(-1, -1, 1000));
    }

    private MainActivity gcp4Gauge() throws Exception {
        gauge = new Gauge("GO_T400", MAC);
        // The GCP4 gauge is answered by GcpGauge instead of Frames.standard.
        gauge.responder = new GcpGauge("GCP v4.0", 100, 120);
        return Start.device(gauge, "live-gcp4");
    }

    /**
     * Returns null once the latest popup has closed, which the tests use to check that it was
     * dismissed.
     */
    private static View popupView() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.isShowing() ? popup.getContentView() : null;
    }

    @Test
    public void editingAGcp4LimitSendsItAndTheResyncShowsIt() throws Exception {
        MainActivity device = gcp4Gauge();
        device.findViewById(R.id.ly_limit).performClick();
        Gauge.idle();
        View popup = popupView();
        Screens.save(device, "limit-popup");
        EditText hi = popup.findViewById(R.id.et_limit_up);
        // The popup opens showing the high limit that the GCP4 handshake reported.
        assertEquals("200", hi.getText().toString());
        hi.setText("180");
        hi.getOnFocusChangeListener().onFocusChange(hi, false);   // the user leaves the field
        Gauge.idle();
        // The command may appear anywhere in the written list, so the list is searched rather than
        // indexed.
        assertTrue(gauge.written.stream().anyMatch(c -> Arrays.equals(c, GcpCommands.buildHiLimit(180))));
        assertNull(popupView());
        // The main screen shows 180 after the resync.
        assertEquals("180", Ui.text(device, R.id.tv_hiLimit));
    }

    @Test
    public void aLimitEditedRightAfterTheAlarmSwitchIsStillSent() throws Exception {
        MainActivity device = gcp4Gauge();
        device.findViewById(R.id.ly_limit).performClick();
        Gauge.idle();
        View popup = popupView();
        ((Switch) popup.findViewById(R.id.switch_auto)).setChecked(false);   // not yet confirmed by the gauge
        EditText hi = popup.findViewById(R.id.et_limit_up);
        // Focus is gained before typing, as a user moving to the field would cause, while the
        // alarm switch change is still waiting for the gauge.
        hi.getOnFocusChangeListener().onFocusChange(hi, true);   // the user goes to the high limit
        hi.setText("180");
        hi.getOnFocusChangeListener().onFocusChange(hi, false);
        Gauge.idle();
        assertTrue(gauge.written.stream().anyMatch(c -> Arrays.equals(c, GcpCommands.buildHiLimit(180))));
    }

    @Test
    public void gcp4DefaultLimitsThenAlarmSwitch() throws Exception {
        MainActivity device = gcp4Gauge();
        device.findViewById(R.id.ly_limit).performClick();
        Gauge.idle();
        popupView().findViewById(R.id.tv_return_def).performClick();
        Gauge.idle();
        // The defaults must go out in this order: serious high, high, low, serious low.
        List<byte[]> expected = List.of(GcpCommands.buildSeriousHiLimit(250), GcpCommands.buildHiLimit(170),
                GcpCommands.buildLoLimit(30), GcpCommands.buildSeriousLoLimit(0));
        // Skips the earlier writes up to the first default command. If it never appears, get
        // throws and the test fails.
        int first = 0;
        while (!Arrays.equals(gauge.written.get(first), expected.get(0))) {
            first++;
        }
        // The four commands must be consecutive.
        for (int i = 0; i < 4; i++) {
            assertArrayEquals(expected.get(i), gauge.written.get(first + i));
        }
        assertNull(popupView());
        // The popup has closed, so the labels are read from the screen's decor view.
        View page = device.getWindow().getDecorView();
        assertEquals("250 170 30 0", Ui.text(page, R.id.tv_hiLimit_serious) + " " + Ui.text(page, R.id.tv_hiLimit)
                + " " + Ui.text(page, R.id.tv_loLimit) + " " + Ui.text(page, R.id.tv_loLimit_serious));

        // Moves SystemClock on by one second before reopening, so any time-based guard on repeated
        // taps treats the second tap as new.
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        device.findViewById(R.id.ly_limit).performClick();
        Gauge.idle();
        ((Switch) popupView().findViewById(R.id.switch_auto)).setChecked(false);
        Gauge.idle();
        assertTrue(gauge.written.stream().anyMatch(c -> Arrays.equals(c, GcpCommands.buildAlarmSwitch(false))));
        assertNull(popupView());
        // With the alarm off, the high limit label reads None.
        assertEquals("None", Ui.text(page, R.id.tv_hiLimit));
    }
}

/*
 * Tests the device screen's settings page against a bound standard gauge whose handshake has alarm
 * off, no limits and one reading. setUp opens the page through iv_setting and saves a screenshot.
 * Tests tap toggles and rows by id or text, then check AlarmNotifier's flags, PrefStore's bound
 * MAC, the commands the gauge received and the activities started next. The privacy test also
 * clears the prefs and launches the consent screen.
 */
package app.lgb.com.renrenia.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lgb.renrenia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.lgb.com.renrenia.global.AlarmNotifier;
import app.lgb.com.renrenia.global.PrefStore;
import app.lgb.com.renrenia.splash.DeviceActivity;
import app.lgb.com.renrenia.splash.PrivacyActivity;
import app.testing.Frames;
import app.testing.Fresh;
import app.testing.Gauge;
import app.testing.Screens;
import app.testing.Start;
import app.testing.Ui;
import gcp.protocol.GcpCommands;

/** The device screen's settings page, with a bound and synced gauge. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsPageTest {
    private static final String MAC = "00:11:22:33:44:55";
    private Gauge gauge;
    private MainActivity device;

    @Before
    public void settingsPage() throws Exception {
        Fresh.app();
        gauge = new Gauge("RR_T100", MAC);
        gauge.responder = Frames.standard(false, -1, -1, 100);
        device = Start.device(gauge, "settings-start");
        Ui.tap(device, R.id.iv_setting);
        Screens.save(device, "settings");
    }

    @Test
    public void theTogglesStoreWhatTheAlarmsRead() {
        // On a fresh app one tap each turns measure ring and warning vibrate on, while the other
        // two flags stay off.
        Ui.tap(device, R.id.tb_measure_ring);
        Ui.tap(device, R.id.tb_warn_vibrate);
        assertTrue(AlarmNotifier.getInstance().isMeasureRing());
        assertFalse(AlarmNotifier.getInstance().isMeasureVibrator());
        assertFalse(AlarmNotifier.getInstance().isWarningRing());
        assertTrue(AlarmNotifier.getInstance().isWarningVibrator());
        // A second tap turns measure ring back off.
        Ui.tap(device, R.id.tb_measure_ring);
        assertFalse(AlarmNotifier.getInstance().isMeasureRing());
    }

    @Test
    public void unbindingShowsTheGaugeThenForgetsItAndOpensPairing() throws Exception {
        assertEquals("Bound gauge: " + MAC, Ui.text(device, R.id.tv_bound));
        Ui.tap(device, R.id.ly_bound);
        Screens.save(device, "settings-unbind");
        TextView content = ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text);
        // Whitespace is collapsed to single spaces, so line breaks in the dialog text do not
        // matter. Model, serial and versions come from the simulated handshake.
        assertEquals("Model: T100 Serial: 7 Hardware version: 1.0 Software version: 2.0 Unbind this gauge?",
                content.getText().toString().replaceAll("\\s+", " "));
        Ui.tap(device, "OK");
        // Confirming clears the stored MAC, finishes the screen and starts DeviceActivity for
        // pairing.
        assertNull(PrefStore.getBoundMac());
        assertTrue(device.isFinishing());
        assertEquals(DeviceActivity.class.getName(), shadowOf(device).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void zeroingSendsTheSetupCommandAndClosesItsPopup() throws Exception {
        Ui.tap(device, R.id.ly_correct);
        Screens.save(device, "settings-zeroing");
        Ui.tap(device, "Start zeroing");
        // Zeroing must send the setup command as the last write.
        assertArrayEquals(GcpCommands.queryDeviceSetup(), gauge.written.get(gauge.written.size() - 1));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertFalse(popup.isShowing());
    }

    @Test
    public void thePrivacyPageOpensFromSettingsAndFromTheConsentDialog() throws Exception {
        Ui.tap(device, R.id.tv_privacy);
        Activity privacy = Start.next(device, "privacy");
        assertEquals(PrivacyActivity.class, privacy.getClass());
        assertEquals("Privacy policy", Ui.text(privacy, R.id.tv_title_middle));

        // With location denied and the prefs cleared, the launched screen is expected to show the
        // consent text checked below.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PrefStore.clearPrefs();
        Activity pairing = Start.launch("consent");
        TextView agreement = pairing.findViewById(R.id.tv_agreement);
        Spanned text = (Spanned) agreement.getText();
        // The agreement text's first clickable span must cover exactly "Privacy Agreement".
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals("Privacy Agreement", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        // Calls the span's onClick directly and checks that it starts PrivacyActivity.
        link.onClick(agreement);
        assertEquals(PrivacyActivity.class.getName(), shadowOf(pairing).getNextStartedActivity().getComponent().getClassName());
    }
}

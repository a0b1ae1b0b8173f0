/*
 * Covers pairing on a build outside "renrenia": the Bluetooth-off prompt, listing found gauges,
 * binding one, leaving early, and the name filter. Each test starts fresh on the "store" channel
 * with location permissions granted before any scan. Gauge instances make devices visible to LE
 * scans. names() reads the list back as shown text.
 */
package app.lgb.com.renrenia.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lgb.renrenia.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.lgb.com.renrenia.device.MainActivity;
import app.lgb.com.renrenia.global.PrefStore;
import app.testing.Fresh;
import app.testing.Gauge;
import app.testing.Start;
import app.testing.Ui;

/** Searching for gauges and binding one, from the launcher (a build outside the "renrenia" channel). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PairingTest {

    @Before
    public void freshApp() throws Exception {
        Fresh.app();
        // Any channel other than "renrenia" starts on pairing when no device is bound.
        Start.channel("store");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * The count comes from the adapter, but the names are read from laid-out child views. Every
     * item therefore needs a child on screen, or getChildAt returns null.
     */
    private static String[] names(RecyclerView list) {
        String[] names = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.tv_device_name)).getText().toString();
        }
        return names;
    }

    @Test
    public void withBluetoothOffTheScreenAsksToTurnItOn() throws Exception {
        // No Gauge is made here, and Gauge's constructor is what enables the adapter in these
        // tests. The screen offers to search again and asks the system to enable Bluetooth.
        Activity pairing = Start.launch("pairing-bluetooth-off");
        assertEquals("Search again", ((TextView) pairing.findViewById(R.id.tv_search)).getText().toString());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }

    @Test
    public void gaugesFoundAreListedAndTheTappedOneIsBound() throws Exception {
        // Three gauges are advertised. Only the first two appear in the list; XX_Other is left
        // out.
        new Gauge("GO_T100", "00:11:22:33:44:01");
        new Gauge("RR_T200", "00:11:22:33:44:02");
        new Gauge("XX_Other", "00:11:22:33:44:03");
        Activity pairing = Start.launch("pairing-found");
        RecyclerView list = pairing.findViewById(R.id.rv);
        assertEquals("[GO_T100, RR_T200]", java.util.Arrays.toString(names(list)));

        // Tapping row 1 binds RR_T200, the second listed gauge.
        list.getChildAt(1).performClick();
        assertEquals("00:11:22:33:44:02", PrefStore.getBoundMac());
        // After binding, the next screen is the device screen.
        assertEquals(MainActivity.class, Start.next(pairing, "device-after-binding").getClass());
        // A later launch goes straight to the device screen, since the MAC stays stored.
        assertEquals(MainActivity.class, Start.launch("device-next-launch").getClass());
    }

    @Test
    public void leavingBeforeTheScanStartsEndsItQuietly() throws Exception {
        new Gauge("GO_T100", "00:11:22:33:44:01");
        // Switching to "renrenia" reaches pairing through home's device entry rather than the
        // launcher.
        Start.channel("renrenia");
        Activity home = Start.launch("home-to-pairing");
        Ui.tap(home, R.id.ly_device);
        Activity pairing = Start.open(home);
        pairing.findViewById(R.id.tv_search).performClick();   // search again,
        Start.close(pairing);   // and back at once, before the scan has reported its start
        Gauge.idle();
        // The screen was destroyed with no crash from the scan that was still starting.
        assertTrue(pairing.isDestroyed());
    }

    @Test
    public void nameFilterDropsNamelessAndLiteralNullNames() throws Exception {
        // A blank name and the literal "NULL" are both dropped, so only MK_T300 is listed.
        new Gauge("", "00:11:22:33:44:04");
        new Gauge("NULL", "00:11:22:33:44:05");
        new Gauge("MK_T300", "00:11:22:33:44:06");
        Activity pairing = Start.launch("pairing-filter");
        assertEquals("[MK_T300]", java.util.Arrays.toString(names(pairing.findViewById(R.id.rv))));
    }
}

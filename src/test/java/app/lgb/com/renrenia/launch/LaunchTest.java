/*
 * Drives the app from its launcher entry under Robolectric and checks which activity the start
 * settles on for each channel and bound-device state. Every test begins from Fresh.app().
 * Start.channel switches the channel before a launch. The device case also taps through
 * MainActivity's tabs and checks that the first page's fragment survives the switch as the same
 * object.
 */
package app.lgb.com.renrenia.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lgb.renrenia.R;
import com.renrenia.sdk.bean.DeviceBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.lgb.com.renrenia.device.CarFragment;
import app.lgb.com.renrenia.device.DataFragment;
import app.lgb.com.renrenia.device.MainActivity;
import app.lgb.com.renrenia.global.GoApplication;
import app.lgb.com.renrenia.global.PrefStore;
import app.lgb.com.renrenia.main.Main2Activity;
import app.lgb.com.renrenia.splash.DeviceActivity;
import app.testing.Fresh;
import app.testing.Gauge;
import app.testing.Screens;
import app.testing.Start;

/**
 * The start as a user meets it: the launcher opens the splash, which after 2 s routes by channel
 * and bound gauge. Each screen reached is saved as target/screens/*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Before
    public void freshApp() throws Exception {
        // Repoints the process-wide singletons at this test's new application, so no earlier
        // test's channel, bound device or screens carry over.
        Fresh.app();
    }

    @Test
    public void renreniaChannelOpensTheHomeScreen() throws Exception {
        // With no Start.channel call the build reports "renrenia", which is the channel that
        // routes to Main2Activity.
        assertEquals("renrenia", GoApplication.getInstance().getChannel());
        assertEquals(Main2Activity.class, Start.launch("home").getClass());
    }

    @Test
    public void backOnTheSplashLeavesTheApp() throws Exception {
        // The intent matches what the home screen sends (MAIN plus LAUNCHER), so the splash starts
        // as a user would start it.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.lgb.renrenia", SplashActivity.class.getName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // Back is pressed well inside the 2 s routing delay, before any route could have fired.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Idling 3 s runs the main looper past the 2 s delay. If back had not cancelled the
        // pending route, it would have started an activity by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void otherChannelWithoutBoundGaugeOpensPairing() throws Exception {
        // A channel other than "renrenia" with no bound device must route to pairing rather than
        // home.
        Start.channel("store");
        assertEquals(DeviceActivity.class, Start.launch("pairing").getClass());
    }

    @Test
    public void otherChannelWithBoundGaugeOpensTheDeviceScreen() throws Exception {
        Start.channel("store");
        DeviceBean gauge = new DeviceBean();
        gauge.setMac("00:11:22:33:44:55");
        gauge.setName("RR_T100");
        // The bound device is stored before the launch so the splash finds it when it routes.
        PrefStore.setBoundDevice(gauge);
        Activity device = Start.launch("device");
        assertEquals(MainActivity.class, device.getClass());

        // the pages are tabs: shown and hidden, never rebuilt
        FragmentManager fm = ((MainActivity) device).getSupportFragmentManager();
        // Pages are looked up by their class name, which is the tag they are added under.
        Fragment data = fm.findFragmentByTag(DataFragment.class.getName());
        assertTrue(data.isVisible());
        device.findViewById(R.id.view_car).performClick();
        Gauge.idle();
        assertTrue(fm.findFragmentByTag(CarFragment.class.getName()).isVisible());
        // Added yet hidden proves the data page was hidden behind the car page, not removed.
        assertTrue(data.isAdded() && data.isHidden());
        Screens.save(device, "device-car");
        // Moves the clock a second on, so the next tap does not come right after the previous one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        device.findViewById(R.id.view_coat).performClick();
        Gauge.idle();
        // The very same instance comes back, so switching tabs again did not rebuild the page.
        assertSame(data, fm.findFragmentByTag(DataFragment.class.getName()));
        assertTrue(data.isVisible());
    }
}

package app.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.renrenia.sdk.bean.DeviceBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import app.device.presenter.ConnectPresenter;
import app.lgb.com.renrenia.device.MainActivity;
import app.lgb.com.renrenia.global.GoApplication;
import app.lgb.com.renrenia.global.PrefStore;
import app.lgb.com.renrenia.launch.SplashActivity;
import app.mvp.BaseMvpActivity;
import app.util.ExportPaths;

/** Starts the app as a user does, and the screens it opens. */
public class Start {
    /**
     * Weak keys let finished activities be collected. close and background work only on activities
     * opened through open(); any other has no controller here.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new WeakHashMap<>();

    /** Launches the splash as the launcher does, waits its 2 s and opens the screen it starts. */
    public static Activity launch(String screenName) throws Exception {
        return launch(screenName, () -> true);
    }

    /** The same, once the splash's background work is done (checked for up to 5 s). */
    public static Activity launch(String screenName, BooleanSupplier done) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.lgb.renrenia", SplashActivity.class.getName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Screens.save(splash.get(), "splash");
        // This polls done every 50 ms, at most 100 times (5 s), and goes on even if it never turns
        // true.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        // Advancing the main looper 2 s runs the splash's delayed work, which must finish it and
        // start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.get().isFinishing());
        Activity next = next(splash.get(), screenName);
        // The splash is destroyed only after the next screen is up, in the order the system uses.
        splash.pause().stop().destroy();
        return next;
    }

    /** Opens the activity that from started last, as the system would, and saves its screen. */
    public static Activity next(Activity from, String screenName) throws Exception {
        Activity next = open(from);
        Screens.save(next, screenName);
        return next;
    }

    /** Opens the activity that from started last, as the system would. */
    public static Activity open(Activity from) throws Exception {
        // The intent is taken off Robolectric's recorded list, so a second call never returns it
        // again. If nothing was started, it is null and this fails.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Only explicit intents work, because the class comes from the intent's component.
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, next).setup();
        // The controller is kept so that close and background can later drive this activity's
        // lifecycle.
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** An earlier test's process ends with its screens: the device screen's pending gauge query goes. */
    static void endEarlierScreens() throws Exception {
        // The presenter field is private to BaseMvpActivity and is read by reflection; for a
        // MainActivity it holds a ConnectPresenter.
        Field presenter = BaseMvpActivity.class.getDeclaredField("presenter");
        presenter.setAccessible(true);
        for (Activity open : controllers.keySet()) {
            if (open instanceof MainActivity) ((ConnectPresenter) presenter.get(open)).cancelTimer();
        }
        // The map is cleared after cancelling, so the next test starts with no controllers.
        controllers.clear();
    }

    /** The user leaves the screen with back, and the system destroys it. */
    public static void close(Activity activity) {
        activity.onBackPressed();
        controllers.get(activity).pause().stop().destroy();
    }

    /** The user leaves the app with the screen open: it goes to the background. */
    public static void background(Activity activity) {
        controllers.get(activity).pause().stop();
    }

    /**
     * The device screen of a bound gauge, opened from the launcher of a build outside the
     * "renrenia" channel, with location and the given permissions granted.
     */
    public static MainActivity device(Gauge gauge, String screenName, String... permissions) throws Exception {
        // The channel is set before launch, so the screens opened below see it.
        channel("store");
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        app.grantPermissions(permissions);
        DeviceBean bound = new DeviceBean();
        bound.setMac(gauge.mac);
        bound.setName(gauge.name);
        // The bound device is stored before launch, so the app starts with the gauge already
        // bound.
        PrefStore.setBoundDevice(bound);
        return (MainActivity) launch(screenName);
    }

    /** The phone's shared storage: mounted, with room. */
    public static void storage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The storage has 100000 blocks in all, 50000 of them free and available.
        ShadowStatFs.registerStats(ExportPaths.sdRoot, 100000, 50000, 50000);
    }

    /** The UMENG_CHANNEL the app read from its manifest, as another build would have it. */
    public static void channel(String channel) throws Exception {
        // This overwrites the value the application already read, so only code that reads it
        // afterwards sees the new channel.
        Fresh.set(GoApplication.class, GoApplication.getInstance(), "channel", channel);
    }
}

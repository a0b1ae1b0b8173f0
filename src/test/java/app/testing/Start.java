package app.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.time.Duration;

import app.lgb.com.renrenia.global.GoApplication;
import app.lgb.com.renrenia.launch.SplashActivity;

/** Starts the app as a user does, and the screens it opens. */
public class Start {

    /** Launches the splash as the launcher does, waits its 2 s and opens the screen it starts. */
    public static Activity launch(String screenName) throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("com.lgb.renrenia", SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Screens.save(splash, "splash");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return next(splash, screenName);
    }

    /** Opens the activity that from started last, as the system would, and saves its screen. */
    public static Activity next(Activity from, String screenName) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, next).setup().get();
        Screens.save(activity, screenName);
        return activity;
    }

    /** The UMENG_CHANNEL the app read from its manifest, as another build would have it. */
    public static void channel(String channel) throws Exception {
        Fresh.set(GoApplication.class, GoApplication.getInstance(), "channel", channel);
    }
}

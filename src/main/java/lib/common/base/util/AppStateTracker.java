/*
 * Each call to register adds one lifecycle listener to the application, and that listener counts
 * the activities that are started. It calls onForeground when the count leaves zero and
 * onBackground when it returns to zero. Only the start and stop events matter, since the other
 * lifecycle methods are empty. The count lives in the anonymous listener, so each register call
 * keeps its own count.
 */
package lib.common.base.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app comes to the foreground (its first activity starts) and goes to the
 * background (its last started activity stops).
 */
public class AppStateTracker {

    public interface Callback {
        void onForeground();

        void onBackground();
    }

    public static void register(Application application, Callback callback) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // This counts activities started but not yet stopped. When the app switches between
            // two of its activities, the new one starts before the old one stops, so the count
            // stays above zero and no background is reported.
            private int started;

            @Override
            public void onActivityStarted(Activity activity) {
                // The post-increment compares the old value, so only the step from 0 to 1 reports
                // the foreground.
                if (started++ == 0) {
                    callback.onForeground();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--started == 0) {
                    callback.onBackground();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}

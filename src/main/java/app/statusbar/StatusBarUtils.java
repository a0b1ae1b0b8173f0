package app.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

public class StatusBarUtils {

    /** Colours the status bar; on a light colour the icons turn dark (API 23+). */
    public static void setStatusBarColorCompat(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
        // The light-status-bar flag exists from API 23 on. Earlier versions get only the colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}

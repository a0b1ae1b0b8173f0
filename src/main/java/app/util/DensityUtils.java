package app.util;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtils {

    public static int dp2px(float dp) {
        // The cast truncates. For example, 1.5 dp at density 3 gives 4.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2pxRound(Context context, float dp) {
        // Adding 0.5 rounds to nearest, so 1.5 dp at density 3 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** How far a dialog centred on screen moves up so the keyboard does not cover it. */
    public static int keyboardOffset(int keyboardHeightPx) {
        return keyboardHeightPx / 2;
    }
}

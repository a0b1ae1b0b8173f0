/*
 * Creates the legacy CookieSyncManager for the given context, but only below Lollipop; a null
 * context does nothing.
 */
package app.lgb.webview;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieSyncManager;

public class CookieUtils {
    public static void initCookieSync(Context ctx) {
        if (ctx == null) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(ctx);
        }
    }
}

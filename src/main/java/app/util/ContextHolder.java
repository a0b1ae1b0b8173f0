/*
 * Process-wide holder of the application Context: init stores it once in a static field, and
 * getContext and getString read it through the lazily created singleton.
 */
package app.util;

import android.content.Context;

public class ContextHolder {

    private static Context appContext;

    private static class ContextSingleton {
        private static final ContextHolder INSTANCE = new ContextHolder();
    }

    public static ContextHolder getInstance() {
        return ContextSingleton.INSTANCE;
    }

    /**
     * Only the first call takes effect, and it stores the application context rather than the
     * Context passed in.
     */
    public void init(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
    }

    public Context getContext() {
        if (appContext == null) {
            throw new NullPointerException("u should init first");
        }
        return appContext;
    }

    public String getString(int resId) {
        return appContext.getResources().getString(resId);
    }
}

/*
 * Wraps Android SharedPreferences in a lazily created singleton that reads and writes booleans,
 * ints, strings and whole objects in any named preference file. Objects become Gson JSON and then
 * Base64 text, so they travel through the same string slot that getString and putString use. Every
 * write commits synchronously and shows a short toast when the commit reports failure.
 */
package app.lgb.com.renrenia.global;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.google.gson.Gson;

public class PreferenceStore {

    /**
     * Taken from the application rather than an Activity on the first getInstance call. Instances
     * only come from getInstance, so it is set before any instance method reads it.
     */
    private static Context appContext;
    private static PreferenceStore instance;

    private PreferenceStore() {
    }

    /**
     * Synchronized so two threads making the first call at once still create a single instance.
     */
    public static synchronized PreferenceStore getInstance() {
        if (appContext == null) {
            appContext = GoApplication.getInstance().getApplicationContext();
        }
        if (instance == null) {
            instance = new PreferenceStore();
        }
        return instance;
    }

    public void clearPrefs(String prefsName) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.clear();
        // commit writes to disk before returning and reports failure as false; the toast is the
        // only signal, and callers get no return value.
        if (!editor.commit()) {
            Toast.makeText(appContext, "数据清空失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A missing key reads as false, because this overload takes no default.
     */
    public boolean getBoolean(String prefsName, String key) {
        return appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public int getInt(String prefsName, String key, int defValue) {
        return appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    /**
     * Reverses putObject. It reads the Base64 text, decodes it to bytes, builds a String with the
     * platform charset (the same one putObject used in getBytes) and lets Gson parse it as type. A
     * missing key reads as "", so the empty check returns null for it.
     */
    public Object getObject(String prefsName, String key, Class<? extends Object> type) {
        String base64 = getString(prefsName, key);
        if (TextUtils.isEmpty(base64) || type == null) {
            return null;
        }

        Gson gson = new Gson();
        byte[] binary = Base64.decode(base64, Base64.DEFAULT);
        Object result = gson.fromJson(new String(binary), type);
        // When Gson yields null, a plain Object is returned instead of null. A caller casting it
        // to type then gets a ClassCastException rather than a null.
        return result == null ? new Object() : result;
    }

    public String getString(String prefsName, String key) {
        // The "" default is what getObject's empty check relies on to detect an absent key.
        return appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
    }

    public void putBoolean(String prefsName, String key, boolean value) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        if (!editor.commit()) {
            Toast.makeText(appContext, "数据写入失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void putInt(String prefsName, String key, int value) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        if (!editor.commit()) {
            Toast.makeText(appContext, "数据写入失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null obj is swapped for a bare Object, which Gson writes as "{}". Reading it back through
     * getObject then gives an instance of the requested type with default fields rather than null.
     */
    public void putObject(String prefsName, String key, Object obj) {
        if (obj == null) {
            obj = new Object();
        }
        Gson gson = new Gson();
        String json = gson.toJson(obj);
        putString(prefsName, key, Base64.encodeToString(json.getBytes(), Base64.DEFAULT));
    }

    public void putString(String prefsName, String key, String value) {
        SharedPreferences.Editor editor = appContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        if (!editor.commit()) {
            Toast.makeText(appContext, "数据写入失败", Toast.LENGTH_SHORT).show();
        }
    }
}

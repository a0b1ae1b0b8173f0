/*
 * Fixed update settings: debug mode switched off, the download address of the package, and the
 * relative path of the version file.
 */
package app.lgb.com.renrenia.global;

public class UpdateConfig {

    public static boolean isDebugMode() {
        return false;
    }

    public static String getUpdateUrl() {
        return "https://downloads.example/MeterApp/MeterApp.apk";
    }

    public static String getVersionPath() {
        return "MeterApp/version.txt";
    }
}

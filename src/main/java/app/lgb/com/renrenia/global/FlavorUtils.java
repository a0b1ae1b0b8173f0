package app.lgb.com.renrenia.global;

public class FlavorUtils {

    /**
     * URL of the text file holding the newest app version: the system property
     * "renrenia.version.url" when set, else the file on the release host.
     */
    public static String getVersionUrl() {
        // The property is read on every call and wins when set. Otherwise the default is built
        // each time.
        return System.getProperty("renrenia.version.url", "https://api.example/" + UpdateConfig.getVersionPath());
    }
}

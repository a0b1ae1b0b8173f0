package app.log;

import android.util.Log;

/**
 * App log with one tag and level, set at start-up.
 */
public class Logger {
    private static String tag = "Logger";
    private static LogLevel level = LogLevel.FULL;

    public static Logger withTag(String newTag) {
        // Tag and level are static, so the latest withTag or setLevel applies to all logging.
        tag = newTag;
        return new Logger();
    }

    public void setLevel(LogLevel newLevel) {
        level = newLevel;
    }

    public static void error(String msg) {
        if (level == LogLevel.FULL) {
            Log.e(tag, msg);
        }
    }
}

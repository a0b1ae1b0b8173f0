/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package com.renrenia.sdk.util;

import android.util.Log;

public class LogHelper {
    private static final String TAG = "renrenia-sdk";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}

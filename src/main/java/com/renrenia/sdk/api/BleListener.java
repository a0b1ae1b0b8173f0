/*
 * Callback that reports a connection outcome as two flags and an integer reason.
 */
package com.renrenia.sdk.api;

public interface BleListener {
    void onResult(boolean isConnectSuccess, boolean isConnecting, int reason);
}

/* Stand-in for the BluetoothKit BLE library, which no registry serves: only the members this app calls. */
package com.inuker.bluetooth.library.connect.listener;

public abstract class BleConnectStatusListener {
    /** status: 16 connected, 32 disconnected. */
    public abstract void onConnectStatusChanged(String mac, int status);
}

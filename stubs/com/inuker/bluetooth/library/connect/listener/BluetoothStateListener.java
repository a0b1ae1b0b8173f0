/* Stand-in for the BluetoothKit BLE library, which no registry serves: only the members this app calls. */
package com.inuker.bluetooth.library.connect.listener;

public abstract class BluetoothStateListener {
    public abstract void onBluetoothStateChanged(boolean openOrClosed);
}

/* Stand-in for the BluetoothKit BLE library, which no registry serves: only the members this app calls. */
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

public class SearchResult {
    public BluetoothDevice device;
    public int rssi;

    public SearchResult(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    /** The advertised name, or "NULL" when there is none. */
    public String getName() {
        String name = device.getName();
        return TextUtils.isEmpty(name) ? "NULL" : name;
    }

    public String getAddress() {
        return device.getAddress();
    }
}

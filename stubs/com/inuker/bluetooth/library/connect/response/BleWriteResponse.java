/* Stand-in for the BluetoothKit BLE library, which no registry serves: only the members this app calls. */
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
    void onResponse(int code);
}

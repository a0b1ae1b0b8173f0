/* Stand-in for the BluetoothKit BLE library, which no registry serves: only the members this app calls. */
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {
    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}

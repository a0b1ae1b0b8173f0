/* Stand-in for the BluetoothKit BLE library, which no registry serves: only the members this app calls. */
package com.inuker.bluetooth.library.model;

/** The discovered services; the app only passes it on. */
public class BleGattProfile {
}

/* Stand-in for the BluetoothKit BLE library, which no registry serves: only the members this app
 * calls, done over android.bluetooth. Connections and listeners are shared by every instance of
 * one application, as in the library, and every callback arrives on the main thread. */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * Runs LE scans, GATT connections, notifications and writes over android.bluetooth, keeping
 * connections and listeners in a Shared record that a weak map holds per application context.
 * Search, connect, disconnect, notify and write post their work to the main thread. There, Search
 * chains one scan per requested duration, and Connection moves through connect, service discovery
 * and a one-at-a-time write queue as its GATT callbacks arrive.
 */
public class BluetoothClient {
    private static final int STATUS_CONNECTED = 0x10;
    private static final int STATUS_DISCONNECTED = 0x20;
    private static final int REQUEST_FAILED = -1;
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** What every client of one application shares. */
    private static class Shared {
        final Map<String, Connection> connections = new HashMap<>();
        final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
        final List<BluetoothStateListener> stateListeners = new ArrayList<>();
        Search search;
        boolean stateReceiver;
    }

    private static final Map<Context, Shared> sharedByApp = new WeakHashMap<>();

    private final Context context;
    private final Shared shared;

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
        synchronized (sharedByApp) {
            Shared state = sharedByApp.get(this.context);
            if (state == null) {
                state = new Shared();
                sharedByApp.put(this.context, state);
            }
            shared = state;
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    private static void postDelayed(Runnable runnable, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Asks the user to turn Bluetooth on; the state broadcast then reaches the state listeners. */
    public boolean openBluetooth() {
        context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        synchronized (shared.stateListeners) {
            if (!shared.stateReceiver) {
                shared.stateReceiver = true;
                context.registerReceiver(new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                        if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                            for (BluetoothStateListener l : new ArrayList<>(shared.stateListeners)) {
                                l.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                            }
                        }
                    }
                }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            }
            if (!shared.stateListeners.contains(listener)) {
                shared.stateListeners.add(listener);
            }
        }
    }

    public void unregisterBluetoothStateListener(BluetoothStateListener listener) {
        synchronized (shared.stateListeners) {
            shared.stateListeners.remove(listener);
        }
    }

    // ---- search

    public void search(SearchRequest request, SearchResponse response) {
        post(() -> {
            stopScan(false);
            shared.search = new Search(request.getDurations(), request.getRetries(), response);
            response.onSearchStarted();
            shared.search.next();
        });
    }

    public void stopSearch() {
        post(() -> stopScan(true));
    }

    private void stopScan(boolean report) {
        Search current = shared.search;
        shared.search = null;
        if (current != null) {
            current.stop();
            if (report) {
                current.response.onSearchCanceled();
            }
        }
    }

    private class Search extends ScanCallback {
        final ArrayDeque<Integer> durations;
        final SearchResponse response;
        int retries;
        BluetoothLeScanner scanner;

        Search(List<Integer> durations, int retries, SearchResponse response) {
            this.durations = new ArrayDeque<>(durations);
            this.retries = retries;
            this.response = response;
        }

        void next() {
            BluetoothAdapter adapter = adapter();
            Integer duration = durations.poll();
            scanner = adapter == null || !adapter.isEnabled() ? null : adapter.getBluetoothLeScanner();
            if (duration == null || scanner == null) {
                shared.search = null;
                response.onSearchStopped();
                return;
            }
            scanner.startScan(this);
            postDelayed(() -> {
                if (shared.search == this) {
                    stop();
                    next();
                }
            }, duration);
        }

        void stop() {
            if (scanner != null) {
                scanner.stopScan(this);
                scanner = null;
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            post(() -> {
                if (shared.search == this && scanner != null && retries-- > 0) {
                    scanner.startScan(this);
                }
            });
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            post(() -> {
                if (shared.search == this) {
                    response.onDeviceFounded(new SearchResult(result.getDevice(), result.getRssi()));
                }
            });
        }
    }

    // ---- connection

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        synchronized (shared.statusListeners) {
            List<BleConnectStatusListener> list = shared.statusListeners.get(mac);
            if (list == null) {
                list = new ArrayList<>();
                shared.statusListeners.put(mac, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        synchronized (shared.statusListeners) {
            List<BleConnectStatusListener> list = shared.statusListeners.get(mac);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    private void notifyStatus(String mac, int status) {
        List<BleConnectStatusListener> list;
        synchronized (shared.statusListeners) {
            list = shared.statusListeners.get(mac) == null ? null : new ArrayList<>(shared.statusListeners.get(mac));
        }
        if (list != null) {
            for (BleConnectStatusListener listener : list) {
                listener.onConnectStatusChanged(mac, status);
            }
        }
    }

    /** 2 (BluetoothProfile.STATE_CONNECTED) once connected with services discovered, else 0. */
    public int getConnectStatus(String mac) {
        synchronized (shared.connections) {
            Connection connection = shared.connections.get(mac);
            return connection != null && connection.connected
                    ? BluetoothProfile.STATE_CONNECTED : BluetoothProfile.STATE_DISCONNECTED;
        }
    }

    /**
     * Does nothing in this stub, unlike BluetoothKit, which asks Android to drop the device's
     * cached GATT services.
     */
    public void refreshCache(String mac) {
        // Android keeps no service cache this client could clear without hidden API.
    }

    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        post(() -> {
            Connection old = shared.connections.get(mac);
            if (old != null && old.connected) {
                // The profile is empty in this stub, unlike BluetoothKit, which hands back the
                // device's discovered services.
                response.onResponse(0, new BleGattProfile());
                return;
            }
            close(old);
            BluetoothAdapter adapter = adapter();
            if (adapter == null || !adapter.isEnabled()) {
                response.onResponse(REQUEST_FAILED, null);
                return;
            }
            Connection connection = new Connection(adapter.getRemoteDevice(mac), options, response);
            synchronized (shared.connections) {
                shared.connections.put(mac, connection);
            }
            connection.attempt();
        });
    }

    public void disconnect(String mac) {
        post(() -> close(shared.connections.get(mac)));
    }

    private void close(Connection connection) {
        if (connection == null) {
            return;
        }
        synchronized (shared.connections) {
            if (shared.connections.get(connection.mac) != connection) {
                return;
            }
            shared.connections.remove(connection.mac);
        }
        connection.closed = true;
        if (connection.gatt != null) {
            connection.gatt.disconnect();
            connection.gatt.close();
        }
        connection.failWrites();
        if (connection.connected) {
            connection.connected = false;
            notifyStatus(connection.mac, STATUS_DISCONNECTED);
        }
    }

    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        post(() -> {
            Connection connection = shared.connections.get(mac);
            BluetoothGattCharacteristic characteristic = connection == null ? null : connection.find(service, character);
            if (characteristic == null || !connection.gatt.setCharacteristicNotification(characteristic, true)) {
                response.onResponse(REQUEST_FAILED);
                return;
            }
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                connection.gatt.writeDescriptor(descriptor);
            }
            connection.notifications.put(characteristic, response);
            // Success is reported as soon as the descriptor write is issued, without waiting for
            // it to complete; BluetoothKit answers only once that descriptor write has finished.
            response.onResponse(0);
        });
    }

    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        byte[] copy = Arrays.copyOf(value, value.length);
        post(() -> {
            Connection connection = shared.connections.get(mac);
            BluetoothGattCharacteristic characteristic = connection == null ? null : connection.find(service, character);
            if (characteristic == null) {
                response.onResponse(REQUEST_FAILED);
                return;
            }
            connection.writes.add(new Write(characteristic, copy, response));
            connection.nextWrite();
        });
    }

    private static class Write {
        final BluetoothGattCharacteristic characteristic;
        final byte[] value;
        final BleWriteResponse response;

        Write(BluetoothGattCharacteristic characteristic, byte[] value, BleWriteResponse response) {
            this.characteristic = characteristic;
            this.value = value;
            this.response = response;
        }
    }

    /** One GATT link: connect with retries and timeouts, discover services, one write at a time. */
    private class Connection extends BluetoothGattCallback {
        final String mac;
        final BluetoothDevice device;
        final BleConnectOptions options;
        final BleConnectResponse response;
        final Map<BluetoothGattCharacteristic, BleNotifyResponse> notifications = new HashMap<>();
        final ArrayDeque<Write> writes = new ArrayDeque<>();
        Write writing;
        BluetoothGatt gatt;
        int attempts;
        boolean connected;
        boolean closed;

        Connection(BluetoothDevice device, BleConnectOptions options, BleConnectResponse response) {
            this.mac = device.getAddress();
            this.device = device;
            this.options = options;
            this.response = response;
        }

        void attempt() {
            attempts++;
            if (gatt != null) {
                gatt.close();
            }
            BluetoothGatt current = device.connectGatt(context, false, this);
            gatt = current;
            // A single timer covers connecting and service discovery together, with their two
            // timeouts summed. A failure at either stage spends a connect retry. BluetoothKit
            // times the two stages apart and retries discovery by its own count.
            postDelayed(() -> {
                if (!closed && !connected && gatt == current) {
                    failed();
                }
            }, options.getConnectTimeout() + options.getServiceDiscoverTimeout());
        }

        void failed() {
            if (attempts <= options.getConnectRetry()) {
                attempt();
                return;
            }
            close(this);
            response.onResponse(REQUEST_FAILED, null);
        }

        BluetoothGattCharacteristic find(UUID service, UUID character) {
            BluetoothGattService gattService = connected ? gatt.getService(service) : null;
            return gattService == null ? null : gattService.getCharacteristic(character);
        }

        void nextWrite() {
            if (writing != null || writes.isEmpty()) {
                return;
            }
            writing = writes.poll();
            writing.characteristic.setValue(writing.value);
            writing.characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
            if (!gatt.writeCharacteristic(writing.characteristic)) {
                finishWrite(REQUEST_FAILED);
            }
        }

        void finishWrite(int code) {
            Write done = writing;
            writing = null;
            if (done != null) {
                done.response.onResponse(code);
            }
            nextWrite();
        }

        void failWrites() {
            if (writing != null) {
                writes.addFirst(writing);
                writing = null;
            }
            while (!writes.isEmpty()) {
                writes.poll().response.onResponse(REQUEST_FAILED);
            }
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            post(() -> {
                if (closed || g != gatt) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    if (!gatt.discoverServices()) {
                        failed();
                    }
                } else if (connected) {
                    close(this);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    failed();
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            post(() -> {
                if (closed || g != gatt || connected) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    failed();
                    return;
                }
                connected = true;
                // The profile is empty in this stub, unlike BluetoothKit, which lists the services
                // just discovered.
                response.onResponse(0, new BleGattProfile());
                notifyStatus(mac, STATUS_CONNECTED);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            post(() -> {
                if (!closed && writing != null && writing.characteristic == characteristic) {
                    finishWrite(status == BluetoothGatt.GATT_SUCCESS ? 0 : REQUEST_FAILED);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            byte[] copy = Arrays.copyOf(value, value.length);
            post(() -> {
                BleNotifyResponse notify = closed ? null : notifications.get(characteristic);
                if (notify != null) {
                    notify.onNotify(characteristic.getService().getUuid(), characteristic.getUuid(), copy);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(g, characteristic, characteristic.getValue());
        }
    }
}

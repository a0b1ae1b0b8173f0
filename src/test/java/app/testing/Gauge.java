package app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

/**
 * A gauge played through Robolectric's Bluetooth shadows: it advertises, accepts the GATT link on
 * the 0000ffe0/0000ffe1 serial service, records what the app writes and answers each write with
 * the frames its responder gives, split into notifications of at most 20 bytes.
 */
public class Gauge {
    /**
     * This is the serial service and characteristic the app links through.
     */
    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");

    public final String name;
    public final String mac;
    public final List<byte[]> written = new ArrayList<>();
    /** Frames the gauge answers a written command with; none by default. */
    public Function<byte[], List<byte[]>> responder = command -> new ArrayList<>();
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;
    private BluetoothGattCallback appCallback;

    public static BluetoothAdapter adapter() {
        Context context = RuntimeEnvironment.getApplication();
        return ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Turns the adapter on and makes a gauge of that name and address visible to LE scans. */
    public Gauge(String name, String mac) {
        this.name = name;
        this.mac = mac;
        BluetoothAdapter adapter = adapter();
        // Creating any Gauge turns the adapter on.
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        // Each Gauge adds one scan result at -60 dBm, and nothing here removes it within a test.
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -60, 0));
        // The interceptor runs when the app opens a GATT connection to this address.
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    private void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(characteristic);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(characteristic);
        // The app's callback is taken before the wrapper replaces it, and every event is forwarded
        // to it.
        appCallback = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                appCallback.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                appCallback.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // Copied so that a later write to the characteristic cannot change a recorded
                // command.
                byte[] command = c.getValue().clone();
                written.add(command);
                // The app gets the write acknowledgement before any answer frames.
                appCallback.onCharacteristicWrite(g, c, status);
                for (byte[] frame : responder.apply(command)) {
                    send(frame);
                }
            }
        });
        // Announced only after the wrapper is in place, so the connection event passes through it.
        shadowOf(gatt).notifyConnection(mac);
    }

    /** Sends a frame as the gauge does: notifications of at most 20 bytes. */
    public void send(byte[] frame) {
        // A 45-byte frame goes out as 20, 20 and 5 bytes.
        for (int i = 0; i < frame.length; i += 20) {
            appCallback.onCharacteristicChanged(gatt, characteristic, Arrays.copyOfRange(frame, i, Math.min(frame.length, i + 20)));
        }
    }

    public static void idle() {
        // Runs the main-looper tasks due now; delayed tasks wait until the clock is advanced.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Drives one BLE device over a single service and characteristic. connectDevice scans for the
 * stored address, connects when that address is seen, then turns on notifications, and each
 * notified byte array goes to DataReceiver. Each request sets DataReceiver's mode where needed,
 * starts the shared timeout timer and writes a command. Fire-and-forget requests return at once
 * and report failure through syncListener. The three blocking getters wait on a semaphore that
 * semaphoreListener releases when a reply bean arrives, and that the timer or a failed write also
 * releases. The stored address, listeners, timer, semaphore and results are fields shared by every
 * request.
 */
package ble.sync;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renrenia.sdk.api.BleListener;
import com.renrenia.sdk.api.SdkApi;
import com.renrenia.sdk.api.SemaphoreListener;
import com.renrenia.sdk.bean.BaseBean;
import com.renrenia.sdk.bean.CarMeasureOrderBean;
import com.renrenia.sdk.bean.CarSyncDataBean;
import com.renrenia.sdk.bean.Event;
import com.renrenia.sdk.bean.SdkPart;
import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.bean.SyncDataSetBean;
import com.renrenia.sdk.bean.SyncSetBean;
import com.renrenia.sdk.global.SdkManager;
import com.renrenia.sdk.util.ByteUtils;
import com.renrenia.sdk.util.LogHelper;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import org.greenrobot.eventbus.EventBus;

import app.protocol.Command;
import gcp.protocol.GcpCommands;
import gcp.protocol.GcpDataHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.Semaphore;

public class BleSyncClient implements SdkApi {
    /**
     * Connecting and service discovery each get up to 5 retries with a 10000 ms timeout per
     * attempt.
     */
    private static final BleConnectOptions CONNECT_OPTIONS = new BleConnectOptions.Builder().setConnectRetry(5).setConnectTimeout(10000).setServiceDiscoverRetry(5).setServiceDiscoverTimeout(10000).build();
    private static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * Read only when the timer is first built, so the default of 10 gives a 10000 ms countdown.
     */
    private int timeoutSeconds = 10;
    /**
     * Number of 30-second BLE scans in one search request, so the default of 5 allows up to 150
     * seconds before the search stops.
     */
    private int searchCount = 5;
    private final SearchResponse searchResponse = new SearchResponse() {
        // True at each search's start and cleared on a match.
        boolean notFound = true;
        // Set once the target address is seen, so later results in the same scan are ignored and
        // the stop or cancel callback that follows reports no failure.
        boolean found = false;

        @Override
        public void onSearchStarted() {
            found = false;
            notFound = true;
            LogHelper.log("onSearchStarted:");
        }

        @Override
        public void onDeviceFounded(SearchResult searchResult) {
            String mac = ByteUtils.getDevice(searchResult).getMac();
            // macAddress is the outer field, which connectDevice sets before the search starts.
            if (!found && macAddress.equals(mac)) {
                found = true;
                notFound = false;
                SdkManager.getInstance().getClient().stopSearch();
                SdkManager.getInstance().getClient().refreshCache(macAddress);
                connectGatt(macAddress);
            }
        }

        @Override
        public void onSearchStopped() {
            LogHelper.log("onSearchStopped:");
            // A failure with the stop code is reported only when the address was never seen during
            // this search.
            if (connectListener != null && !found) {
                connectListener.onResult(false, notFound, SdkManager.BLE_SEARCH_STOP);
            }
        }

        @Override
        public void onSearchCanceled() {
            LogHelper.log("onSearchCanceled:");
            if (connectListener != null && !found) {
                connectListener.onResult(false, notFound, SdkManager.BLE_SEARCH_CANCEL);
            }
        }
    };
    /**
     * Receives reply beans from DataReceiver while a blocking getter waits, and null from the
     * timer or a failed write. Null matches no type, so it only releases the wait and cancels the
     * timer.
     */
    private SemaphoreListener semaphoreListener = new SemaphoreListener() {
        @Override
        public void onSync(BaseBean baseBean) {
            if (baseBean instanceof SyncSetBean) {
                // Settings part only; keep waiting without releasing the semaphore.
                syncDataSet.setSyncSetBean((SyncSetBean) baseBean);
                return;
            }
            if (baseBean instanceof SyncDataBean) {
                syncDataSet.setSyncDataBean((SyncDataBean) baseBean);
            } else if (baseBean instanceof CarSyncDataBean) {
                carSyncData = (CarSyncDataBean) baseBean;
            } else if (baseBean instanceof CarMeasureOrderBean) {
                carMeasureOrder = (CarMeasureOrderBean) baseBean;
            }
            // The semaphore is null until the first awaitSync. After that it keeps the last one
            // made, so a release with no waiter adds a permit that no later wait uses, because
            // each wait makes a new semaphore.
            if (semaphore != null) {
                semaphore.release();
            }
            cancelTimer();
        }
    };
    private String macAddress;
    private BleListener connectListener;
    private BleListener syncListener;
    /**
     * Built once by startTimer and reused, so a later timeout setting does not change its length.
     */
    private CountDownTimer timer;
    private Semaphore semaphore;
    /**
     * These results are replaced at the start of each blocking getter and filled by
     * semaphoreListener.
     */
    private SyncDataSetBean syncDataSet;
    private CarSyncDataBean carSyncData;
    private CarMeasureOrderBean carMeasureOrder;

    /**
     * Queues repeatCount BLE scans of 30000 ms each. A count of 0 gives a request with no scans.
     */
    private SearchRequest buildSearchRequest(int repeatCount) {
        SearchRequest.Builder builder = new SearchRequest.Builder();
        for (int i = 0; i < repeatCount; i++) {
            builder.searchBluetoothLeDevice(30000);
        }
        return builder.build();
    }

    private void connectGatt(final String macAddress) {
        SdkManager.getInstance().getClient().connect(macAddress, CONNECT_OPTIONS, new BleConnectResponse() {
            @Override
            public final void onResponse(int status, BleGattProfile bleGattProfile) {
                handleConnectResponse(macAddress, status, bleGattProfile);
            }
        });
    }

    /**
     * Status 0 is success. Notifications are then enabled on the stored address. Any other status
     * reports failure with code -1 and disconnects the address that was passed in.
     */
    void handleConnectResponse(String address, int status, BleGattProfile bleGattProfile) {
        if (status == 0) {
            LogHelper.log("connected success, open notify...");
            enableNotify(this.macAddress);
        } else {
            LogHelper.log("connected fail");
            if (connectListener != null) {
                connectListener.onResult(false, true, -1);
            }
            SdkManager.getInstance().getClient().disconnect(address);
        }
    }

    /**
     * The timer is built once with the timeout in force at that moment; a later setSyncTimeOut
     * does not change an existing timer. Starting again restarts the countdown, e.g. 10 seconds
     * gives a 10000 ms timer. It is built and started on the main thread, whose looper runs it
     * while a blocking getter's caller waits on another thread.
     */
    private void startTimer() {
        // Calls made off the main thread repost themselves and return at once, so the countdown
        // may begin after the write has already been sent.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::startTimer);
            return;
        }
        if (this.timer == null) {
            this.timer = new CountDownTimer(this.timeoutSeconds * 1000, 1000L) {
                @Override
                public void onFinish() {
                    cancelTimer();
                    if (syncListener != null) {
                        syncListener.onResult(false, true, -1);
                    }
                    if (semaphore != null) {
                        semaphoreListener.onSync(null);
                    }
                    EventBus.getDefault().post(new Event(Event.EVENT_SYNC_TIME_OUT));
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            };
        }
        this.timer.start();
    }

    private void enableNotify(final String macAddress) {
        SdkManager.getInstance().getClient().notify(macAddress, SERVICE_UUID, CHARACTERISTIC_UUID, new BleNotifyResponse() {
            @Override
            public void onResponse(int status) {
                // Only status 0 counts as connected, and only then is connectListener told of
                // success. Otherwise it gets a failure with -1 and the device is disconnected.
                if (status == 0) {
                    if (connectListener != null) {
                        connectListener.onResult(true, false, -1);
                    }
                    return;
                }
                if (connectListener != null) {
                    connectListener.onResult(false, true, -1);
                }
                SdkManager.getInstance().getClient().disconnect(macAddress);
            }

            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                if (value == null) {
                    return;
                }
                LogHelper.log("notify : ---------" + Arrays.toString(value));
                LogHelper.log("notify : " + ByteUtils.bytesToHex(value));
                // Replies are handed on as raw byte arrays. DataReceiver then calls whichever
                // listener writeWithResponse last set.
                DataReceiver.getInstance().onReceive(value);
            }
        });
    }

    @Override
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void clean() {
        cancelTimer();
    }

    @Override
    public void connectDevice(String macAddress, BleListener listener) {
        this.macAddress = macAddress;
        this.connectListener = listener;
        SearchRequest request = buildSearchRequest(this.searchCount);
        SdkManager.getInstance().getClient().search(request, this.searchResponse);
    }

    @Override
    public CarMeasureOrderBean getCarSpotOrder(String macAddress) {
        DataReceiver.getInstance().currentMode = 22;
        startTimer();
        awaitSync(macAddress, CommandBuilder.MEASURE_ORDER_CMD);
        return this.carMeasureOrder;
    }

    @Override
    public void getT1bDatCnt(String macAddress) {
        startTimer();
        writeBytes(macAddress, Command.getDataCount());
    }

    @Override
    public CarSyncDataBean getWholeCarData(String macAddress) {
        // Uses the same mode, temp2 reset and command as syncCarData, but waits for the result.
        DataReceiver.getInstance().currentMode = 21;
        DataReceiver.getInstance().temp2 = null;
        startTimer();
        awaitSync(macAddress, CommandBuilder.WHOLE_CAR_CMD);
        return this.carSyncData;
    }

    @Override
    public SyncDataSetBean getWholeGroupData(String macAddress) {
        DataReceiver.getInstance().currentMode = 11;
        startTimer();
        awaitSync(macAddress, CommandBuilder.buildSyncRequest());
        return this.syncDataSet;
    }

    @Override
    public boolean isConnect(String deviceAddress) {
        // True only when the client reports status 2 for that address.
        return SdkManager.getInstance().getClient().getConnectStatus(deviceAddress) == 2;
    }

    @Override
    public void setConnectTimes(int times) {
        // Takes effect at the next connectDevice.
        this.searchCount = times;
    }

    @Override
    public void setGcp4DefLimit(String macAddress) {
        // Storing the address lets later syncGcp calls, which take no address, write to this
        // device.
        this.macAddress = macAddress;
        DataReceiver.getInstance().currentMode = 44;
        startTimer();
        writeBytes(macAddress, GcpCommands.buildSeriousHiLimit(250));
    }

    @Override
    public void setSyncTimeOut(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
    }

    @Override
    public void sync(String macAddress, BleListener listener) {
        DataReceiver.getInstance().currentMode = 11;
        this.syncListener = listener;
        startTimer();
        writeBytes(macAddress, CommandBuilder.buildSyncRequest());
    }

    @Override
    public void syncCarChangePart(String macAddress, SdkPart changeTo) {
        startTimer();
        writeBytes(macAddress, CommandBuilder.buildPartPacket(changeTo));
    }

    @Override
    public void syncCarClean(String macAddress) {
        startTimer();
        writeBytes(macAddress, CommandBuilder.CLEAN_CMD);
    }

    @Override
    public void syncCarData(String macAddress) {
        DataReceiver.getInstance().currentMode = 21;
        DataReceiver.getInstance().temp2 = null;
        startTimer();
        writeBytes(macAddress, CommandBuilder.WHOLE_CAR_CMD);
    }

    @Override
    public void syncCarGetMeasureOrder(String macAddress) {
        DataReceiver.getInstance().currentMode = 22;
        startTimer();
        writeBytes(macAddress, CommandBuilder.MEASURE_ORDER_CMD);
    }

    @Override
    public void syncCarSetMeasureOrder(final String macAddress, final ArrayList<SdkPart> parts) {
        startTimer();
        // The 27-byte packet is sent as a 20-byte frame followed by the remaining 7 bytes.
        final byte[] packet = CommandBuilder.buildGroupPacket(parts);
        byte[] firstFrame = new byte[20];
        System.arraycopy(packet, 0, firstFrame, 0, 20);
        writeBytes(macAddress, firstFrame);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                byte[] secondFrame = new byte[7];
                System.arraycopy(packet, 20, secondFrame, 0, 7);
                writeBytes(macAddress, secondFrame);
            }
        }, 300L);
    }

    @Override
    public void syncGcp(byte[] data) {
        startTimer();
        // Uses the address last stored by connectDevice, setGcp4DefLimit, syncGcp4CarDataAll or
        // syncGcpAllData.
        writeBytes(this.macAddress, data);
    }

    @Override
    public void syncGcp4(String macAddress, byte[] data) {
        // The mode is read from byte 2 of the command, so data must hold at least 3 bytes.
        DataReceiver.getInstance().currentMode = data[2];
        startTimer();
        // An empty or null address falls back to the stored one.
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = this.macAddress;
        }
        writeBytes(macAddress, data);
    }

    @Override
    public void syncGcp4CarDataAll(String macAddress, byte[][] groups) {
        this.macAddress = macAddress;
        // The groups are handed to GcpDataHandler first and only groups[0] is sent here, so the
        // array must not be empty.
        GcpDataHandler.getInstance().setGroups(groups);
        syncGcp4(macAddress, GcpCommands.buildGroupDataSetting(groups[0]));
    }

    @Override
    public void syncGcpAllData(String macAddress, BleListener listener) {
        DataReceiver.getInstance().currentMode = 42;
        this.syncListener = listener;
        startTimer();
        // Stored so that later address-less syncGcp calls reach this device.
        this.macAddress = macAddress;
        writeBytes(macAddress, GcpCommands.queryUnitAck());
    }

    @Override
    public void syncGcpInfo(String macAddress) {
        startTimer();
        writeBytes(macAddress, GcpCommands.queryDataInfo());
    }

    @Override
    public void syncInfo(String macAddress) {
        DataReceiver.getInstance().currentMode = 12;
        startTimer();
        writeBytes(macAddress, CommandBuilder.buildInfoPacket());
    }

    @Override
    public void syncT1bAllData(String macAddress, BleListener listener) {
        DataReceiver.getInstance().currentMode = 31;
        this.syncListener = listener;
        startTimer();
        writeBytes(macAddress, Command.getAllData());
    }

    @Override
    public void syncT1bData(String macAddress, int idStart, int count, BleListener listener) {
        // The count request, getT1bDatCnt, sets no mode and keeps the current syncListener. This
        // page request sets mode 32 and replaces the listener.
        DataReceiver.getInstance().currentMode = 32;
        this.syncListener = listener;
        startTimer();
        writeBytes(macAddress, Command.getPage(idStart, count));
    }

    // Writes the command, then blocks until the semaphore listener receives a response or the
    // timer runs out.
    private void awaitSync(String macAddress, byte[] command) {
        // Results are reset before writing so a timeout returns empty values instead of the
        // previous request's data, and so a reply that comes at once is kept and releases this wait.
        this.syncDataSet = new SyncDataSetBean();
        this.carSyncData = null;
        this.carMeasureOrder = null;
        // A new semaphore with zero permits makes acquire wait for exactly one release tied to
        // this call.
        this.semaphore = new Semaphore(0);
        writeWithResponse(macAddress, command, true);
        try {
            this.semaphore.acquire();
        } catch (InterruptedException e) {
            // On interrupt the wait ends early, the caller gets the reset values and its thread
            // stays interrupted.
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    private void writeBytes(String macAddress, byte[] value) {
        writeWithResponse(macAddress, value, false);
    }

    private void writeWithResponse(String macAddress, byte[] value, boolean multiFrameLogic) {
        // Non-blocking writes clear DataReceiver's listener, so their replies no longer reach
        // semaphoreListener.
        DataReceiver.getInstance().setListener(multiFrameLogic ? this.semaphoreListener : null);
        LogHelper.log("write : " + ByteUtils.bytesToHex(value));
        SdkManager.getInstance().getClient().write(macAddress, SERVICE_UUID, CHARACTERISTIC_UUID, value, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (code == 0) {
                    LogHelper.log("write success");
                    return;
                }
                // A failed write stops the timer and releases a blocking getter waiting in
                // awaitSync, which returns its reset values.
                cancelTimer();
                if (multiFrameLogic) {
                    semaphoreListener.onSync(null);
                }
                if (syncListener != null) {
                    syncListener.onResult(false, true, -1);
                }
            }
        });
    }
}

/*
 * Keeps the bound Bluetooth device connected and its data synced, and reports progress through
 * ConnectView and sweet dialogs. The constructor reads the bound device's mac and name and
 * registers a status listener. A disconnect (status 32) calls connect(), whose SDK callback goes
 * to onConnectResult, which on success starts syncData. syncData picks a sync path from cached
 * info beans, and failed syncs loop back through connectAndSync(false). The destroyed flag stops
 * result handling once onDestroy has run, and onDestroy also cancels the T1b timer and tears down
 * the SDK connection.
 */
package app.device.presenter;

import android.text.TextUtils;
import android.widget.RadioButton;

import app.base.BaseActivity;
import app.lgb.com.renrenia.device.CarCoatHelper;
import app.lgb.com.renrenia.device.MainActivity;
import app.lgb.com.renrenia.global.AlarmNotifier;
import app.lgb.com.renrenia.global.PrefStore;
import app.lgb.com.renrenia.global.PreferenceStore;
import app.mvp.BasePresenter;
import app.util.SweetDialogHelper;
import app.util.ToastUtils;

import com.renrenia.sdk.api.BleListener;
import com.renrenia.sdk.bean.DeviceBean;
import com.renrenia.sdk.bean.InfoDataBean;
import com.renrenia.sdk.bean.T1bDatCntBean;
import com.renrenia.sdk.global.SdkManager;
import com.renrenia.sdk.util.LogHelper;
import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.lgb.renrenia.R;

import gcp.protocol.GcpCommands;
import gcp.protocol.GcpDataHandler;

import java.util.Timer;
import java.util.TimerTask;

public class ConnectPresenter extends BasePresenter<ConnectView> {

    private SweetDialogHelper helper;
    /**
     * Set by loadDevice. It keeps its last value when the stored bound device later reads as null,
     * so loadDevice can still return true then.
     */
    private String mac;
    private String deviceName;
    /**
     * Holds the delayed T1b count query scheduled in syncData. It is cancelled before each new
     * sync, in cancelTimer and in onDestroy.
     */
    private Timer timer;

    public ConnectPresenter(BaseActivity activity, ConnectView mvpView) {
        super(activity, mvpView);
        helper = new SweetDialogHelper(activity);
        loadDevice();
        // Field initializers run before the constructor body, so connectStatusListener is already
        // set when it is registered here with the mac just loaded.
        SdkManager.getInstance().getClient().registerConnectStatusListener(mac, connectStatusListener);
    }

    // 连接状态变化：16 已连接，32 已断开
    private BleConnectStatusListener connectStatusListener = new BleConnectStatusListener() {

        @Override
        public void onConnectStatusChanged(String mac, int status) {
            if (status == 16) {
                ToastUtils.getInstance().showToast(getActivity().getString(R.string.dialog_connected));
            } else if (status == 32) {
                // A disconnect only shows the toast and reconnects while a bound mac is still
                // known.
                if (!loadDevice()) return;
                ToastUtils.getInstance().showToast(getActivity().getString(R.string.dialog_disconnected));
                connect();
            }
        }
    };

    /**
     * Refreshes mac and deviceName from the stored bound device and reports whether a non-empty
     * mac is known. Callers return early on false, which drops the reconnect or sync.
     */
    private boolean loadDevice() {
        DeviceBean deviceBean = PrefStore.getBoundDevice();
        if (deviceBean != null) {
            mac = deviceBean.getMac();
            deviceName = deviceBean.getName();
        }
        return !TextUtils.isEmpty(mac);
    }

    /**
     * With Bluetooth off, it only asks the view to prompt for opening it. Otherwise it shows the
     * connecting state, and the SDK reports the result to onConnectResult.
     */
    private void connect() {
        if (!SdkManager.getInstance().getClient().isBluetoothOpened()) {
            if (getMvpView() != null) {
                getMvpView().showConnectState(false, getActivity().getString(R.string.main_Master_open_ble));
            }
            return;
        }
        if (getMvpView() != null) {
            getMvpView().showConnectState(true, getActivity().getString(R.string.main_Master_connecting));
        }
        //开始连接
        SdkManager.getInstance().connectDevice(mac, (success, autoDismiss, reason) -> onConnectResult(success, autoDismiss, reason));
    }

    /**
     * Set first in onDestroy. The result handlers check it, so late SDK callbacks do not reconnect
     * or resync a closed screen.
     */
    private boolean destroyed = false;

    private void onConnectResult(boolean success, boolean autoDismiss, int reason) {
        if (destroyed)
            return;
        if (success) {
            helper.dismissDialog();
            try {
                // Blocks the callback's thread for 500 ms before the sync starts.
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            syncData(true);//同步私有协议数据
        } else {
            // A cancelled search ends here with no dialog or state update. A stopped search also
            // tries to reconnect, but only while bound, not already connected, and with Bluetooth
            // on.
            if (reason == SdkManager.BLE_SEARCH_CANCEL) {
                return;
            }
            // The dialog closes with the failure message only when the SDK asks for auto-dismiss
            // and the view is still attached.
            if (autoDismiss && getMvpView() != null)
                helper.finishProgress(getActivity().getString(R.string.dialog_connect_fail));
            if (getMvpView() != null) {
                getMvpView().showConnectState(false, "");
            }
            if (reason == SdkManager.BLE_SEARCH_STOP) {
                if (!loadDevice()) return;
                if (SdkManager.getInstance().isConnect(mac)) return;
                if (!SdkManager.getInstance().getClient().isBluetoothOpened()) {
                    return;
                }
                connect();
            }
        }
    }

    /**
     * A failed sync goes back through connectAndSync, which syncs again or reconnects. It does not
     * show the dialog. Like connect results, it is ignored after onDestroy.
     */
    private void onT1bSyncResult(boolean success, boolean autoDismiss, int reason) {
        if (!success && !destroyed) {
            connectAndSync(false);
        }
    }

    /**
     * Uses the same retry rule as onT1bSyncResult for the listener built in syncData. A successful
     * result is not acted on here.
     */
    private void onSyncResult(boolean success, boolean autoDismiss, int reason) {
        if (!success && !destroyed) {
            connectAndSync(false);
        }
    }

    /**
     * 同步普通私有协议数据
     */
    private void syncData(boolean showSyncCache) {
        // Cancelling first drops any T1b query still pending from an earlier call.
        if(timer!=null)
            timer.cancel();
        BleListener listener = (success, autoDismiss, reason) -> {
            onSyncResult(success, autoDismiss, reason);
        };
        InfoDataBean infoDataBean = (InfoDataBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_INFO_DATA", InfoDataBean.class);
        T1bDatCntBean t1bdata = (T1bDatCntBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_INFO_DATA_T1B", T1bDatCntBean.class);
        // InfoDataBean wins over T1bDatCntBean. With neither cached, the device is only queried
        // for its info.
        if (infoDataBean != null) {
            if (getMvpView() != null) {
                getMvpView().showConnectState(true, getActivity().getString(R.string.main_Master_syncing));
            }
            if (showSyncCache)
                helper.showSyncing();
            // gcp syncs all gcp data with the listener. gcp4 sets the handler's type and sends the
            // mode query through syncGcp4Data with no listener, so no result reaches onSyncResult.
            // Any other type uses the plain sync.
            if ("gcp".equals(infoDataBean.getTypeDevice())) {
                SdkManager.getInstance().syncGcpAllData(mac, listener);
            } else if("gcp4".equals(infoDataBean.getTypeDevice())) {
                GcpDataHandler.getInstance().setDeviceType("gcp4");
                syncGcp4Data(GcpCommands.queryModeAck());
            } else {
                SdkManager.getInstance().sync(mac, listener);
            }
        } else if (t1bdata != null) {
            if (getMvpView() != null) {
                getMvpView().showConnectState(true, getActivity().getString(R.string.main_Master_syncing));
            }
            if (showSyncCache)
                helper.showSyncing();
            SdkManager.getInstance().syncT1bAllData(mac, listener);
        } else {//没有资料时先获取设备信息，普通设备2秒后再查询T1b
            if (getMvpView() != null) {
                getMvpView().showConnectState(true, getActivity().getString(R.string.main_Master_connecting));
            }
            // Names starting with MK_ or GO_ get only the gcp info query, with no T1b follow-up.
            if(!TextUtils.isEmpty(deviceName) && (deviceName.startsWith("MK_") || deviceName.startsWith("GO_"))){
                LogHelper.log("--------Gcp设备");
                SdkManager.getInstance().syncGcpInfo(mac);
            }else{
                LogHelper.log("--------普通设备");
                SdkManager.getInstance().syncInfo(mac);
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        LogHelper.log("--------T1b设备");
                        SdkManager.getInstance().getT1bDatCnt(mac);
                    }
                };
                timer = new Timer();
                // getT1bDatCnt runs on the Timer's own thread 2000 ms after the info query.
                timer.schedule(task, 2 * 1000);
            }

        }
    }

    /**
     * Does nothing when not connected. Its listener ignores the result, so a failure here is not
     * retried.
     */
    public void syncGcpData() {
        if (!SdkManager.getInstance().isConnect(mac)) return;
        BleListener listener = (success, autoDismiss, reason) -> {

        };
        SdkManager.getInstance().syncGcpAllData(mac, listener);
    }

    /**
     * Starts a full gcp4 car data sync for the car-coat part codes. It shows only the syncing
     * state, with no dialog or listener.
     */
    public void syncGcp4CarData() {
        if (!SdkManager.getInstance().isConnect(mac)) return;
        if (getMvpView() != null) {
            getMvpView().showConnectState(true, getActivity().getString(R.string.main_Master_syncing));
        }
        SdkManager.getInstance().syncGcp4CarDataAll(mac, CarCoatHelper.coatPartCodes);
    }

    @Override
    public void onDestroy() {
        // The listener is removed before disconnect, so the resulting status 32 cannot reach it
        // and start a reconnect.
        destroyed = true;
        if(timer!=null)
            timer.cancel();
        helper.dismissDialog();
        SdkManager.getInstance().getClient().unregisterConnectStatusListener(mac, connectStatusListener);
        SdkManager.getInstance().getClient().disconnect(mac);
        SdkManager.getInstance().getClient().stopSearch();
        SdkManager.getInstance().clean();
        AlarmNotifier.getInstance().stopAll();
        SdkManager.getInstance().finish();
        super.onDestroy();
    }

    /**
     * A cancelled Timer is not reused; the next syncData without cached beans creates a new one.
     */
    public void cancelTimer(){
        if(timer!=null)
            timer.cancel();
    }

    /**
     * 连接并同步数据
     */
    public void connectAndSync(boolean showCache) {
        if (!loadDevice()) return;
        if (SdkManager.getInstance().isConnect(mac)) {//设备已连接
            syncData(showCache);
        } else {
            // With Bluetooth off, it only requests opening it and returns without connecting.
            if (!SdkManager.getInstance().getClient().isBluetoothOpened()) {
                SdkManager.getInstance().getClient().openBluetooth();
            } else {
                // After a successful connect, onConnectResult calls syncData(true), so the syncing
                // dialog appears even when showCache is false.
                if (showCache)
                    helper.showConnecting();
                connect();
            }
        }
    }

    /**
     * T1_B同步指定数据
     *
     * @param showCache 是否显示同步对话框
     */
    public void syncT1bData(boolean showCache, int pos, int count) {
        // Does nothing when not connected. A failure retries through onT1bSyncResult, which runs a
        // full connectAndSync, not this ranged sync.
        if (SdkManager.getInstance().isConnect(mac)) {//设备已连接
            if (showCache)
                helper.showSyncing();
            BleListener listener = (success, autoDismiss, reason) -> {
                onT1bSyncResult(success, autoDismiss, reason);
            };
            SdkManager.getInstance().syncT1bData(mac, pos, count, listener);
        }
    }


    /**
     * GCP4设置默认限值
     */
    public void setGcp4DefaultLimit() {
        if (!SdkManager.getInstance().isConnect(mac)){
            return;
        }
        SdkManager.getInstance().setGcp4DefLimit(mac);
    }

    /**
     * GCP4模式选择
     */
    public void onGcp4ModeChecked(RadioButton tvModeTest, int mode, boolean autoCheck) {
        // The host activity must be a MainActivity, or this cast throws. Only a call with
        // autoCheck false on a connected gcp4 device sends the mode command. Every other case
        // checks tvModeTest instead.
        if (((MainActivity) getActivity()).isGcp4Device()) {
            if (autoCheck) {
                tvModeTest.setChecked(true);
            } else {
                if (SdkManager.getInstance().isConnect(mac)) {
                    SdkManager.getInstance().syncGcp4(mac, GcpCommands.buildMode(mode));
                } else {
                    tvModeTest.setChecked(true);
                }
            }
        } else {
            tvModeTest.setChecked(true);
        }

    }

    /**
     * 重置设备
     */
    public void resetDevice() {
        // Leaves mac and the registered status listener unchanged.
        SdkManager.getInstance().clean();
        helper.dismissDialog();
    }

    /**
     * True means the command was handed to the SDK while connected, not that the device accepted
     * it.
     */
    public boolean syncGcp4Data(byte[] command) {
        boolean isOk = false;
        if (SdkManager.getInstance().isConnect(mac)) {
            SdkManager.getInstance().syncGcp4(mac, command);
            isOk = true;
        }
        return isOk;
    }
}

/*
 * Runs the device main screen: a bottom radio group switches between a data page and a car page (a
 * debug page in debug mode), a settings icon opens settings, and the refresh label or sync icon
 * starts a Bluetooth sync through ConnectPresenter. Results come back as EventBus events handled
 * by the two onEventMainThread methods. Live readings and sync histories are stored in
 * PreferenceStore under "SP_RENRENIA", then announced with further events so pages can redraw. For
 * GCP4 devices, the mode the device reports sets workMode and picks the checked page, and car
 * events are forwarded to CarFragment. initView creates syncHelper and sets up EventBus, the
 * Bluetooth listener and FragmentNavigator, which the exit paths and handlers use.
 */
package app.lgb.com.renrenia.device;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.base.BaseActivity;
import app.device.presenter.ConnectPresenter;
import app.device.presenter.ConnectView;
import app.dialog.ActionDialog;
import gcp.protocol.GcpCommands;
import gcp.protocol.GcpDataHandler;
import app.lgb.com.renrenia.global.AlarmNotifier;
import app.lgb.com.renrenia.global.GoApplication;
import app.lgb.com.renrenia.global.PrefStore;
import app.lgb.com.renrenia.global.PreferenceStore;
import app.lgb.com.renrenia.global.UpdateConfig;
import app.lgb.com.renrenia.splash.DeviceActivity;
import app.listener.OnSingleClickListener;
import app.mvp.BaseMvpActivity;
import app.statusbar.StatusBarUtils;
import app.util.FragmentNavigator;
import app.util.PermissionUtils;
import app.util.SweetDialogHelper;
import app.util.ToastUtils;

import butterknife.BindView;

import com.renrenia.sdk.bean.DeviceBean;
import com.renrenia.sdk.bean.Event;
import com.renrenia.sdk.bean.Gcp4CarSyncDataBean;
import com.renrenia.sdk.bean.Gcp4Event;
import com.renrenia.sdk.bean.InfoDataBean;
import com.renrenia.sdk.bean.LiveDataBean;
import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.global.SdkConfig;
import com.renrenia.sdk.global.SdkManager;
import com.renrenia.sdk.util.LogHelper;
import com.renrenia.sdk.util.ParserUtils;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.lgb.renrenia.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseMvpActivity<ConnectPresenter> implements ConnectView, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.iv_left)
    ImageView iv_left;
    @BindView(R.id.rb_coat)
    RadioButton rb_coat;
    @BindView(R.id.rb_car)
    RadioButton rb_car;
    @BindView(R.id.rg_bottom)
    RadioGroup rg_bottom;
    @BindView(R.id.tv_refresh)
    TextView tv_refresh;
    @BindView(R.id.iv_setting)
    ImageView iv_setting;
    @BindView(R.id.iv_sync)
    ImageView iv_sync;
    @BindView(R.id.iv_logo)
    ImageView iv_logo;
    @BindView(R.id.view_coat)
    View view_coat;
    @BindView(R.id.view_car)
    View view_car;
    @BindView(R.id.tv_coat)
    TextView tv_coat;
    @BindView(R.id.tv_car)
    TextView tv_car;

    /**
     * True when the stored info at initView says "gcp4", or when an info event reports "GCP v4.0";
     * read by others through isGcp4Device.
     */
    private boolean gcp4Device = false;
    /**
     * Last mode reported by a GCP4 device through a Gcp4Event, also saved with
     * PrefStore.setGcp4Mode; starts at GCP_MODE_0, which isDataMode counts as a data mode.
     */
    private int workMode = SdkConfig.GCP_MODE_0;

    /**
     * Starts a sync only when the location permission check passes; otherwise it does nothing
     * here, and a later BLE permission result can start the sync through
     * onRequestPermissionsResult.
     */
    private void syncIfPermitted() {
        if (PermissionUtils.checkLocationPermission(this)) {
            startSync();
        }
    }

    public static void launch(BaseActivity launchActivity) {
        launchActivity.startActivity(new Intent(launchActivity, MainActivity.class));
    }

    /**
     * Shows the page of the given fragment class and hides the others.
     */
    private void showFragment(Class<?> fragmentClass) {
        FragmentNavigator.getInstance().select(fragmentClass);
    }

    /**
     * One listener shared by the six views attached in initView, dispatched on the clicked view's
     * id.
     */
    private OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.tv_refresh:
                case R.id.iv_sync:
                    // While the refresh label shows the syncing text, further taps are ignored, so
                    // a running sync is not started again.
                    if (getString(R.string.main_Master_syncing).equals(tv_refresh.getText().toString())) {
                        return;
                    }
                    syncIfPermitted();
                    break;
                case R.id.iv_left:
                    // Outside the "renrenia" channel and outside debug mode, leaving goes to
                    // DeviceActivity after the same teardown that onBackPressed does.
                    if (!"renrenia".equals(GoApplication.getInstance().getChannel()) && !UpdateConfig.isDebugMode()) {
                        SdkManager.getInstance().getClient().unregisterBluetoothStateListener(bluetoothListener);
                        syncHelper.dismissDialog();
                        FragmentNavigator.getInstance().reset();
                        presenter.onDestroy();
                        startActivity(new Intent(MainActivity.this, DeviceActivity.class));
                        finish();
                    } else {
                        MainActivity.this.onBackPressed();
                    }
                    break;
                case R.id.iv_setting:// 设置
                    // clearCheck makes onCheckedChanged receive an id that matches no case, so no
                    // page is picked there and only the settings page is shown.
                    rg_bottom.clearCheck();
                    showFragment(SettingsFragment_.class);
                    break;
                case R.id.view_coat:
                    // Tapping the mode that is already checked does nothing; otherwise the
                    // presenter gets the button, a mode number and whether the current workMode is
                    // a data mode.
                    if (rb_coat.isChecked()) {
                        return;
                    }
                    presenter.onGcp4ModeChecked(rb_coat, 1, isDataMode());
                    break;
                case R.id.view_car:
                    if (rb_car.isChecked()) {
                        return;
                    }
                    presenter.onGcp4ModeChecked(rb_car, 2, isDataMode());
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Stores a sync result for device types other than t1b, gcp and gcp4. It replaces the stored
     * history when overwriteSync is set, when there is no stored live reading or stored history,
     * or when the stored list is longer than the new one. Otherwise it appends the new entries
     * past the stored length. Example: stored values [5,6,7] with count 3, new values [5,6,7,8,9]
     * with count 5: the first three match, 8 and 9 are appended, and count 5 is saved.
     */
    private void mergeSyncData(SyncDataBean syncDataBean) {
        if (overwriteSync) {
            saveSyncData(syncDataBean);
            return;
        }
        LiveDataBean liveDataBean = (LiveDataBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_LIVE_DATA", LiveDataBean.class);
        if (liveDataBean == null) {
            saveSyncData(syncDataBean);
            return;
        }

        SyncDataBean spDataBean = (SyncDataBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_DATA_ALL", SyncDataBean.class);
        if (spDataBean == null) {
            saveSyncData(syncDataBean);
            return;
        }

        List<SyncDataBean.ValueBean> spList = spDataBean.getDataList();
        int spCount = spDataBean.getDataCnt();
        int spStart = spDataBean.getDataStart();
        List<SyncDataBean.ValueBean> syncList = syncDataBean.getDataList();
        int syncCount = syncDataBean.getDataCnt();
        int syncStart = syncDataBean.getDataStart();

        // A shorter new list cannot extend the stored one, so it replaces it.
        if (spList.size() > syncList.size()) {
            saveSyncData(syncDataBean);
            return;
        }
        // Below 60 counted points, each of the first spCount values must match; one mismatch
        // replaces the history. If spCount exceeds syncCount the check is skipped and the code
        // falls through to appending. At 60 or more, only the start positions are compared.
        if (syncCount < 60) {
            if (spCount <= syncCount) {
                for (int i = 0; i < spCount; i++) {
                    SyncDataBean.ValueBean spValue = spList.get(i);
                    SyncDataBean.ValueBean syncValue = syncList.get(i);
                    Float storedValue = spValue.getValue();
                    Float syncedValue = syncValue.getValue();
                    if (storedValue.equals(syncedValue)) {
                        continue;
                    } else {
                        saveSyncData(syncDataBean);
                        return;
                    }
                }
            }
        } else if (syncStart != spStart) {
            saveSyncData(syncDataBean);
            return;
        }
        // i starts at the stored size, so only the entries past the end of the stored list are
        // copied over.
        int i = spList.size();
        int j = syncList.size();
        if (i < j) {
            for (; i < j; i++) {
                SyncDataBean.ValueBean valueBean = syncList.get(i);
                spList.add(valueBean);
            }
            // This only runs when entries were appended; otherwise the stored list goes unchanged
            // into the save below.
            ParserUtils.getAllValueByBean(spList, spDataBean);
        }
        // Count, start and limits always come from the new result, even when nothing was appended.
        spDataBean.setDataCnt(syncDataBean.getDataCnt());
        spDataBean.setDataStart(syncDataBean.getDataStart());
        spDataBean.setLoLimit(syncDataBean.getLoLimit());
        spDataBean.setHiLimit(syncDataBean.getHiLimit());
        saveSyncData(spDataBean);
    }

    /**
     * Adds a stored live reading to the stored history, or asks for a full sync when the reading
     * does not follow on from it. EVENT_SYNC_DATA_LIVE is posted on every path that has a stored live
     * reading, except when stored history is missing.
     */
    private void handleLiveData() {
        LiveDataBean liveDataBean = (LiveDataBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_LIVE_DATA", LiveDataBean.class);
        if (liveDataBean == null) {
            return;
        }

        // A gcp or gcp4 reading is appended with no continuity check.
        if (rb_car.isChecked() && "gcp4".equals(liveDataBean.getTypeDevice())) {
            // the car page of a GCP4 device only needs the UI refresh below
        } else {
            SyncDataBean spDataBean = (SyncDataBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_DATA_ALL", SyncDataBean.class);
            if (spDataBean == null) {
                return;
            }

            int liveCount = liveDataBean.getDataCnt();
            int spCount = spDataBean.getDataCnt();
            if ("gcp".equals(liveDataBean.getTypeDevice()) || "gcp4".equals(liveDataBean.getTypeDevice())) {
                appendLiveValue(spDataBean, liveDataBean);
            } else if (liveDataBean.getGrpCTime() != spDataBean.getcTime()) {
                startSync();
            } else {
                // When the stored count is 60 for a non-t1b device, the reading must also count 60
                // and start one after the stored start, wrapping at 60. Example: stored start 59
                // and live start 0 pass, because (59 + 1) % 60 is 0.
                if (spCount == 60 && !"t1b".equals(liveDataBean.getTypeDevice())) {
                    if (liveCount == 60 && (spDataBean.getDataStart() + 1) % 60 == liveDataBean.getDataStart()) {
                        appendLiveValue(spDataBean, liveDataBean);
                    } else {
                        startSync();
                    }
                } else {
                    // The pre-increment changes only the local copy. Example: stored 10 and live
                    // 11 append the reading; live 12 means points were missed, so a sync starts.
                    if (liveCount == ++spCount) {
                        appendLiveValue(spDataBean, liveDataBean);
                    } else {
                        startSync();
                    }
                }
            }
        }
        EventBus.getDefault().post(new Event(Event.EVENT_SYNC_DATA_LIVE));
    }

    /**
     * Replaces the whole stored history and posts EVENT_SYNC_DATA so listeners reload it.
     */
    private void saveSyncData(SyncDataBean syncDataBean) {
        PreferenceStore.getInstance().putObject("SP_RENRENIA", "KEY_SYNC_DATA_ALL", syncDataBean);
        EventBus.getDefault().post(new Event(Event.EVENT_SYNC_DATA));
    }

    /**
     * Appends one live reading to the stored history as a rolling window: 600 entries for t1b, 60
     * for other types. When the window is full, the oldest entry is dropped first. Unlike
     * saveSyncData it posts no event; handleLiveData posts EVENT_SYNC_DATA_LIVE afterwards.
     */
    private void appendLiveValue(SyncDataBean spDataBean, LiveDataBean liveDataBean) {
        List<SyncDataBean.ValueBean> spList = spDataBean.getDataList();
        if (spList == null) {
            spList = new ArrayList<>();
        }
        // For t1b only the stored count decides whether to drop; a live count above 600 is clipped
        // to 600 before it is copied into the stored count.
        if ("t1b".equals(liveDataBean.getTypeDevice())) {
            if (spDataBean.getDataCnt() == 600) {
                spList.remove(0);
            }
            if (liveDataBean.getDataCnt() > 600) {
                liveDataBean.setDataCnt(600);
            }
        } else {
            // Other types drop the oldest entry when either the stored count or the list size has
            // reached 60.
            if (spDataBean.getDataCnt() == 60 || spList.size() == 60) {
                spList.remove(0);
            }
        }
        spList.add(new SyncDataBean.ValueBean(Float.valueOf(liveDataBean.getValue()), liveDataBean.getType()));
        spDataBean.setDataList(spList);
        // The stored start and count take the reading's values, so the next continuity check in
        // handleLiveData compares against this reading.
        spDataBean.setDataStart(liveDataBean.getDataStart());
        spDataBean.setDataCnt(liveDataBean.getDataCnt());

        ParserUtils.getAllValueByBean(spList, spDataBean);
        PreferenceStore.getInstance().putObject("SP_RENRENIA", "KEY_SYNC_DATA_ALL", spDataBean);
    }

    /**
     * When true, mergeSyncData skips every check and replaces the stored history; it is set from
     * outside through setOverwriteSync, and nothing in this class clears it.
     */
    private boolean overwriteSync = false;

    public void setOverwriteSync(boolean overwriteSync) {
        this.overwriteSync = overwriteSync;
    }

    /**
     * Single entry point for a full sync, used by clicks, the Bluetooth listener, permission
     * results and several event paths.
     */
    public void startSync() {
        presenter.connectAndSync(true);
    }

    /**
     * A null command returns false without calling the presenter; otherwise the presenter's result
     * is returned.
     */
    public boolean writeBytes(byte[] orders) {
        if (orders == null) {
            return false;
        }
        return presenter.syncGcp4Data(orders);
    }

    public void requestRange(int start, int end) {
        presenter.syncT1bData(true, start, end);
    }

    /**
     * Only calls the presenter's setGcp4DefaultLimit.
     */
    public void refreshDevice() {
        presenter.setGcp4DefaultLimit();
    }

    /**
     * Only calls the presenter's syncGcp4CarData.
     */
    public void resetDevice() {
        presenter.syncGcp4CarData();
    }

    /**
     * Registered in initView and unregistered on each exit path. When Bluetooth turns on it syncs
     * if permitted; when it turns off it shows the prompt to open Bluetooth, with the spinner
     * stopped.
     */
    private BluetoothStateListener bluetoothListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            if (openOrClosed) {
                syncIfPermitted();
            } else {
                showConnectState(false, getString(R.string.main_Master_open_ble));
            }
        }
    };

    /**
     * Sets the status label. clearAnimation runs before the spinner starts, so repeated syncing
     * calls restart the spin from the beginning instead of leaving an old animation running.
     */
    @Override
    public void showConnectState(boolean isSyncing, String text) {
        tv_refresh.setText(text);
        if (isSyncing) {
            iv_sync.clearAnimation();
            Animation anim = AnimationUtils.loadAnimation(this, R.anim.sync_anim);
            anim.setInterpolator(new LinearInterpolator());
            iv_sync.startAnimation(anim);
        } else {
            iv_sync.clearAnimation();
        }
    }

    /**
     * The order matters: EventBus and FragmentNavigator are set up before rb_coat is checked, and
     * the checked-change listener is attached before that too. Checking rb_coat therefore reaches
     * onCheckedChanged and shows the data page, and sync results arriving later are not missed.
     */
    @Override
    public void initView() {
        InfoDataBean infoDataBean = (InfoDataBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_INFO_DATA", InfoDataBean.class);
        gcp4Device = infoDataBean != null && "gcp4".equals(infoDataBean.getTypeDevice());

        StatusBarUtils.setStatusBarColorCompat(this, Color.WHITE);
        DeviceBean deviceBean = PrefStore.getBoundDevice();
        // The car tab is hidden only for a bound device whose name starts with "MK_"; with no
        // bound device or an empty name it stays visible.
        if (deviceBean == null || TextUtils.isEmpty(deviceBean.getName()) || !deviceBean.getName().startsWith("MK_")) {
            rb_car.setVisibility(View.VISIBLE);
            tv_car.setVisibility(View.VISIBLE);
        } else {
            rb_car.setVisibility(View.GONE);
            tv_car.setVisibility(View.GONE);
        }

        if (UpdateConfig.isDebugMode()) {
            rb_car.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.selector_device_digger, 0, 0);
        }

        syncHelper = new SweetDialogHelper(this);
        AlarmNotifier.getInstance().setContext(this);
        EventBus.getDefault().register(this);
        FragmentNavigator.getInstance().init(this, R.id.ly_fragment_content);

        clickListener.attachTo(iv_left, tv_refresh, iv_sync, view_coat, view_car, iv_setting);
        rg_bottom.setOnCheckedChangeListener(this);
        rb_coat.setChecked(true);

        SdkManager.getInstance().getClient().registerBluetoothStateListener(bluetoothListener);
        // With Bluetooth off, only the prompt is shown; the sync and app version check wait until
        // Bluetooth is on.
        if (!SdkManager.getInstance().getClient().isBluetoothOpened()) {
            showConnectState(false, getString(R.string.main_Master_open_ble));
        } else {
            syncIfPermitted();
            SweetDialogHelper helper = new SweetDialogHelper(this);
            helper.checkAppVersion();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Unregisters the Bluetooth listener, dismisses the dialog, resets the fragment navigator and
     * releases the presenter before the default back handling. EventBus is unregistered in
     * onDestroy, not here.
     */
    @Override
    public void onBackPressed() {
        SdkManager.getInstance().getClient().unregisterBluetoothStateListener(bluetoothListener);
        syncHelper.dismissDialog();
        FragmentNavigator.getInstance().reset();
        presenter.onDestroy();
        super.onBackPressed();
    }

    /**
     * Maps the checked button to a page: DataFragment for rb_coat, and for rb_car either
     * DiggerFragment in debug mode or CarFragment. Any other id, such as the one sent after
     * clearCheck, shows nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Class<?> clazz = null;
        switch (checkedId) {
            case R.id.rb_coat:
                clazz = DataFragment.class;
                break;
            case R.id.rb_car:
                if (UpdateConfig.isDebugMode()) {
                    clazz = DiggerFragment.class;
                } else {
                    clazz = CarFragment.class;
                }
                break;
            default:
                break;
        }
        if (clazz != null) {
            showFragment(clazz);
        }
    }

    /**
     * Repeats the listener, dialog and navigator teardown, so whichever exit path ran first, it is
     * done again here, and removes this activity from EventBus.
     */
    @Override
    protected void onDestroy() {
        SdkManager.getInstance().getClient().unregisterBluetoothStateListener(bluetoothListener);
        EventBus.getDefault().unregister(this);
        syncHelper.dismissDialog();
        FragmentNavigator.getInstance().reset();
        super.onDestroy();
    }

    /**
     * Created in initView; its dialog is dismissed on each exit path.
     */
    private SweetDialogHelper syncHelper;

    /**
     * Acts on the first non-null payload, checked in this order: live reading, sync result, device
     * info, t1b count, resync request.
     */
    @Subscribe
    public void onEventMainThread(Event event) {
        LiveDataBean liveDataBean = event.getLiveDataBean();
        SyncDataBean syncDataBean = event.getSyncDataBean();
        if (liveDataBean != null) {
            // The reading is stored before handleLiveData because that method reads it back from
            // PreferenceStore, not from the event.
            PreferenceStore.getInstance().putObject("SP_RENRENIA", "KEY_LIVE_DATA", liveDataBean);
            AlarmNotifier.getInstance().playRing();
            AlarmNotifier.getInstance().vibrateMeasure();
            AlarmNotifier.getInstance().checkAlarm(liveDataBean.getValue());
            AlarmNotifier.getInstance().showLastData(liveDataBean.getValue());

            handleLiveData();
        } else if (syncDataBean != null) {
            // A finished sync cancels the presenter's timer, resets the device link and switches
            // the status to synced before the data is stored.
            presenter.cancelTimer();
            presenter.resetDevice();
            ToastUtils.getInstance().showToast(getString(R.string.dialog_synced));
            showConnectState(false, getString(R.string.main_Master_synced));
            // t1b, gcp and gcp4 results replace the stored history; other types are merged. A
            // partial t1b result is stored separately and announced with EVENT_SYNC_DATA_T1B_PART.
            if ("t1b".equals(syncDataBean.getTypeDevice()) || "gcp".equals(syncDataBean.getTypeDevice()) || "gcp4".equals(syncDataBean.getTypeDevice())) {
                if ("t1b".equals(syncDataBean.getTypeDevice()) && syncDataBean.isT1bPart()) {
                    PreferenceStore.getInstance().putObject("SP_RENRENIA", "KEY_SYNC_DATA_T1B_PART", syncDataBean);
                    EventBus.getDefault().post(new Event(Event.EVENT_SYNC_DATA_T1B_PART));
                } else {
                    saveSyncData(syncDataBean);
                }
            } else {
                mergeSyncData(syncDataBean);
            }
        } else {
            InfoDataBean infoDataBean = event.getInfoDataBean();
            if (infoDataBean != null) {
                presenter.cancelTimer();
                // For an info string containing "GCP v4.0", the type is set to "gcp4" before
                // storing, so the next initView also sees a GCP4 device. No sync starts here; the
                // device is asked for its mode, and the answer arrives as a Gcp4Event. Any other
                // info is treated as "gcp" and synced right away.
                if (infoDataBean.getCP().contains("GCP v4.0")) {
                    infoDataBean.setTypeDevice("gcp4");
                    GcpDataHandler.getInstance().setDeviceType("gcp4");
                    gcp4Device = true;
                    PreferenceStore.getInstance().putObject("SP_RENRENIA", "KEY_INFO_DATA", infoDataBean);
                    presenter.syncGcp4Data(GcpCommands.queryModeAck());

                    if (rb_coat.isChecked()) {
                        DataFragment fragment = (DataFragment) FragmentNavigator.getInstance().getFragment(DataFragment.class);
                        if (fragment != null) {
                            fragment.updateLimitSettingVisibility();
                        }
                    }
                } else {
                    GcpDataHandler.getInstance().setDeviceType("gcp");
                    PreferenceStore.getInstance().putObject("SP_RENRENIA", "KEY_INFO_DATA", infoDataBean);
                    startSync();
                }
            } else if (event.getT1bDatCntBean() != null) {
                presenter.cancelTimer();
                PreferenceStore.getInstance().putObject("SP_RENRENIA", "KEY_INFO_DATA_T1B", event.getT1bDatCntBean());
                startSync();
            } else if (event.getReSyncBean() != null) {
                // On the data page a resync runs a full sync. On the car page CarFragment syncs
                // itself. With neither button checked, as on the settings page, nothing happens.
                if (!rb_coat.isChecked()) {
                    if (rb_car.isChecked()) {
                        CarFragment fragment = (CarFragment) FragmentNavigator.getInstance().getFragment(CarFragment.class);
                        if (fragment != null) {
                            fragment.syncDevice();
                        }
                    }
                    return;
                }
                startSync();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(Gcp4Event event) {
        // CarFragment is looked up once and may be null; car events are then dropped without
        // effect.
        CarFragment fragment = (CarFragment) FragmentNavigator.getInstance().getFragment(CarFragment.class);
        Gcp4Event.ModeBean modeBean = event.getModeBean();
        Gcp4Event.PartBean partBean = event.getPartBean();
        Gcp4Event.NullDataGrpNoBean nullDataGrpNoBean = event.getNullDataGrpNoBean();
        Gcp4Event.SetDataGrpNoBean setDataGrpNoBean = event.getSetDataGrpNoBean();
        Gcp4Event.CleanDataBean cleanDataBean = event.getCleanDataBean();
        Gcp4CarSyncDataBean gcp4CarSyncDataBean = event.getGcp4CarSyncDataBean();
        Gcp4Event.CleanSingleDataBean cleanSingleDataBean = event.getCleanSingleDataBean();
        // A mode report is saved, then picks the page and sync: mode 1 checks rb_coat and syncs
        // data, and mode 2 checks rb_car and syncs car data. Other modes take the two branches
        // below.
        if (modeBean != null) {
            workMode = modeBean.getMode();
            LogHelper.log("GCP4 模式：" + workMode);
            PrefStore.setGcp4Mode(workMode);
            if (workMode == SdkConfig.GCP_MODE_1) {
                rb_coat.setChecked(true);
                presenter.syncGcpData();
            } else if (workMode == SdkConfig.GCP_MODE_2) {
                rb_car.setChecked(true);
                presenter.syncGcp4CarData();
            } else if (workMode == SdkConfig.GCP_MODE_0) {//简洁模式
                LogHelper.log("简洁模式---切换页面" + workMode);
                RadioButton radioButton;
                if (rb_car.isChecked()) {
                    radioButton = rb_coat;
                } else {
                    radioButton = rb_car;
                }
                radioButton.setChecked(true);
            } else {
                // GCP_MODE_0 is handled above, so here isDataMode is true only for GCP_MODE_16 or
                // GCP_MODE_32.
                if (isDataMode()) {
                    presenter.syncGcpData();

                    if (rb_coat.isChecked()) {
                        DataFragment dataFragment = (DataFragment) FragmentNavigator.getInstance().getFragment(DataFragment.class);
                        if (dataFragment != null) {
                            dataFragment.updateLimitSettingVisibility();
                        }
                    }
                }
            }
        } else if (partBean != null) {
            if (fragment != null) {
                fragment.onMeasureData(partBean.getParts());
            }
        } else if (nullDataGrpNoBean != null) {
            if (fragment != null) {
                fragment.confirmOverwriteGroup(nullDataGrpNoBean.getGrpNo());
            }
        } else if (setDataGrpNoBean != null) {
            if (fragment != null) {
                fragment.onDataGroupSet(setDataGrpNoBean);
            }
        } else if (cleanDataBean != null) {
            if (fragment != null) {
                fragment.onSetCarData(cleanDataBean.getParts());
            }
        } else if (cleanSingleDataBean != null) {
            // After a single value is cleared, the data page re-syncs the whole history, while the
            // car page only removes that value.
            if (rb_coat.isChecked()) {
                startSync();
            } else {
                if (rb_car.isChecked()) {
                    if (fragment != null) {
                        fragment.onRemoveValue(cleanSingleDataBean.getAccount());
                    }
                }
            }
        } else if (gcp4CarSyncDataBean != null) {
            showConnectState(false, getString(R.string.main_Master_synced));
            if (fragment != null) {
                fragment.onSyncCarData(gcp4CarSyncDataBean);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press of a key repeat is intercepted. Returning false without
        // calling super skips the default back handling, so the screen stays. A disabled dialog
        // blocks back, a showing dialog is dismissed, and on the car page the current fragment may
        // consume the press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (ActionDialog.getInstance() != null && !ActionDialog.getInstance().isEnabled()) {
                return false;
            }
            if (ActionDialog.getInstance() != null && ActionDialog.getInstance().isShowing()) {
                ActionDialog.getInstance().dismiss();
                return false;
            }
            if (rb_car.isChecked()) {
                if (UpdateConfig.isDebugMode()) {
                    DiggerFragment fragment = (DiggerFragment) FragmentNavigator.getInstance().getFragment(DiggerFragment.class);
                    if (fragment != null && fragment.handleBack()) {
                        return false;
                    }
                } else {
                    CarFragment fragment = (CarFragment) FragmentNavigator.getInstance().getFragment(CarFragment.class);
                    if (fragment != null && fragment.dismissDialogs()) {
                        return false;
                    }
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the permission helper reports the BLE permission as granted, the sync that was
        // waiting on it starts.
        if (PermissionUtils.onBlePermissionResult(this, requestCode, permissions, grantResults)) {
            startSync();
        }
    }

    @Override
    public ConnectPresenter createPresenter() {
        // The activity serves as both the context and the ConnectView that receives the
        // presenter's callbacks.
        return new ConnectPresenter(this, this);
    }

    public boolean isGcp4Device() {
        return gcp4Device;
    }

    public boolean isDataMode() {
        // GCP_MODE_0 also counts, so before any mode report arrives the default workMode already
        // reads as data mode.
        return workMode == SdkConfig.GCP_MODE_16 || workMode == SdkConfig.GCP_MODE_32 || workMode == SdkConfig.GCP_MODE_0;
    }
}

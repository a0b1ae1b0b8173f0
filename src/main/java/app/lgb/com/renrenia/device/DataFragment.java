/*
 * Shows the last stored sync settings and sync data: summary statistics, the latest reading
 * coloured against alarm limits, a grouped reading list, and an export action. Both settings and
 * data are read from PreferenceStore under "SP_RENRENIA", so the screen always reflects what was
 * last persisted rather than the event payload itself. EventBus drives refreshes. The subscription
 * is registered in initView and removed in onDetach. When an event carries a new SyncSetBean, it
 * is persisted first and then re-announced as EVENT_SYNC_SET. loadSyncData renders in a fixed
 * order: plain text, a provisional colour from the reading type, the limit-based colour from
 * updateLimits, an empty-list colour reset, and finally the grouped list.
 */
package app.lgb.com.renrenia.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.renrenia.sdk.bean.Event;
import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.bean.SyncSetBean;
import com.renrenia.sdk.util.ParserUtils;
import com.lgb.renrenia.R;

import app.device.presenter.DataPresenter;
import app.device.presenter.SyncView;
import app.util.AlertDialogHelper;
import app.util.LabelFormatter;
import app.util.PermissionUtils;
import app.util.WindowUtils;
import app.mvp.BaseMvpFragment;

import app.base.BaseActivity;
import app.format.NumberFormats;
import app.listener.OnSingleClickListener;

import app.lgb.com.renrenia.global.PreferenceStore;
import app.lgb.com.renrenia.global.ShareExporter;
import d.a.a.a.adapter.GroupDataAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class DataFragment extends BaseMvpFragment<DataPresenter> implements SyncView {

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    private GroupDataAdapter adapter;
    /**
     * The adapter and the presenter work on this same list instance: convertData is handed it, the
     * adapter displays it, and export reads it. Reassigning the field would leave the adapter
     * showing a stale list.
     */
    private List<GroupDataAdapter.GroupItem> groupItems = new ArrayList<>();
    private AlertDialogHelper alertDialogHelper;
    /**
     * Holds the last limit popup so that onDetach and EVENT_SYNC_DATA can dismiss it.
     */
    private PopupWindow popupWindow;
    private MainActivity mainActivity;
    /**
     * Created lazily on the first export and reused afterwards; onDetach releases it only if it
     * was ever created.
     */
    private ShareExporter shareExporter;

    @BindView(R.id.tv_unit_share) TextView tv_unit_share;
    @BindView(R.id.tv_out) TextView tv_out;
    @BindView(R.id.tv_group) TextView tv_group;
    @BindView(R.id.tv_group_account) TextView tv_group_account;
    @BindView(R.id.tv_unit) TextView tv_unit;
    @BindView(R.id.tv_jinshunizi) TextView tv_jinshunizi;
    @BindView(R.id.tv_value) TextView tv_value;

    @BindView(R.id.tv_used) TextView tv_used;
    @BindView(R.id.tv_count) TextView tv_count;
    @BindView(R.id.tv_average) TextView tv_average;
    @BindView(R.id.tv_min) TextView tv_min;
    @BindView(R.id.tv_max) TextView tv_max;
    @BindView(R.id.tv_stDev) TextView tv_stDev;
    @BindView(R.id.tv_cv) TextView tv_cv;
    @BindView(R.id.tv_hiLimit) TextView tv_hiLimit;
    @BindView(R.id.tv_loLimit) TextView tv_loLimit;
    @BindView(R.id.tv_hiLimit_serious) TextView tv_hiLimit_serious;
    @BindView(R.id.tv_loLimit_serious) TextView tv_loLimit_serious;
    @BindView(R.id.tv_fe) TextView tv_fe;

    @BindView(R.id.ly_base) RelativeLayout ly_base;
    @BindView(R.id.iv_base) ImageView iv_base;

    @BindView(R.id.iv_limit_setting) ImageView iv_limit_setting;
    @BindView(R.id.ly_limit) LinearLayout ly_limit;

    private OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            int id = v.getId();
            if (id == R.id.ly_base) {
                // Tapping ly_base shows the tip only while iv_base is visible, which updateData
                // decides from the group item types.
                if (!iv_base.isShown()) return;
                alertDialogHelper.showMessage(getString(R.string.data_tip_no_fe));
            } else if (id == R.id.ly_limit && mainActivity.isGcp4Device() && !mainActivity.isDataMode()) {
                // Uses the same condition as the iv_limit_setting visibility, so a tap on ly_limit
                // does nothing when that icon is hidden.
                popupWindow = LimitSettingPopup.showLimitSettingPopup(mainActivity);
            } else if (id == R.id.tv_out) {
                exportWithPermission();
            }
        }
    };

    private void exportWithPermission() {
        // When this returns false, the dialog is not shown here. The export instead continues in
        // onRequestPermissionsResult once the permission result arrives.
        if (PermissionUtils.requestStoragePermission(this)) {
            showExportDialog();
        }
    }

    @Override
    public void initView() {
        // Paired with the unregister in onDetach; from here on, sync events reach
        // onEventMainThread.
        EventBus.getDefault().register(this);
        mainActivity = (MainActivity) getActivity();

        // Shows the unit-0 label by default; loadSyncSet replaces it when stored settings exist.
        tv_unit.setText(LabelFormatter.getUnitLabel(0));
        tv_unit_share.setText(LabelFormatter.getUnitLabel(0));

        clickListener.attachTo(tv_out, ly_base, ly_limit);

        adapter = new GroupDataAdapter(groupItems);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);

        alertDialogHelper = new AlertDialogHelper(getActivity());

        // Both loaders return early when nothing is stored, so a first launch keeps the default
        // labels and leaves the list empty.
        loadSyncSet();
        loadSyncData();

        // updateLimitSettingVisibility uses the same rule, so the icon can be re-evaluated later.
        iv_limit_setting.setVisibility(mainActivity.isGcp4Device() && !mainActivity.isDataMode() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_data;
    }

    @Override
    public DataPresenter createPresenter() {
        return new DataPresenter((BaseActivity) getActivity(), this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dismisses the popup, releases the dialog helper and exporter, and unsubscribes, so a
        // detached fragment receives no further sync events.
        WindowUtils.dismissPopup(popupWindow);
        alertDialogHelper.release();
        if (shareExporter != null) shareExporter.release();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(Event event) {
        // Live and full sync events both reload the data; a full sync also closes any open limit
        // popup.
        if (Event.EVENT_SYNC_DATA_LIVE == event.getEventType()) {
            loadSyncData();
        } else if (Event.EVENT_SYNC_DATA == event.getEventType()) {
            loadSyncData();
            WindowUtils.dismissPopup(popupWindow);
        } else if (event.getSyncSetBean() != null) {
            SyncSetBean syncSetBean = event.getSyncSetBean();
            // Sets the static isTen flag before any buildValue call, so values are formatted for
            // the new settings.
            ParserUtils.isTen = syncSetBean.isTen();
            // The old settings must be read before putObject below replaces them. Otherwise the
            // name comparison would always match and the overwrite flag would never be set.
            SyncSetBean oldSetBean = (SyncSetBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_SET", SyncSetBean.class);
            // Overwrite is requested when no settings were stored before, or when the group name
            // changed. Example: an old name "A" and a new name "B" give true.
            boolean overwriteData = oldSetBean == null || !oldSetBean.getName().equals(syncSetBean.getName());
            mainActivity.setOverwriteSync(overwriteData);
            PreferenceStore.getInstance().putObject("SP_RENRENIA", "KEY_SYNC_SET", syncSetBean);
            loadSyncSet();
            // EVENT_SYNC_SET tells other subscribers that new settings have been stored.
            EventBus.getDefault().post(new Event(Event.EVENT_SYNC_SET));
        }
    }

    private void loadSyncSet() {
        SyncSetBean syncSetBean = (SyncSetBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_SET", SyncSetBean.class);
        if (syncSetBean == null) return;
        tv_group.setText(LabelFormatter.formatName(syncSetBean.getName()));
        tv_unit.setText(LabelFormatter.getUnitLabel(syncSetBean.getUnit()));
        tv_unit_share.setText(LabelFormatter.getUnitLabel(syncSetBean.getUnit()));
        // Only the device type "t1b" shows "600"; any other value, including null, shows "60".
        tv_group_account.setText("t1b".equals(syncSetBean.getTypeDevice()) ? "600" : "60");
    }

    private void loadSyncData() {
        SyncDataBean syncDataBean = (SyncDataBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_DATA_ALL", SyncDataBean.class);
        // With no stored data, nothing is redrawn and the views keep their previous contents.
        if (syncDataBean == null)
            return;

        SyncSetBean syncSetBean = (SyncSetBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_SET", SyncSetBean.class);
        // Without stored settings, the unit falls back to 0 and the alarm stays off, so
        // updateLimits shows every limit as None.
        int unit = 0;
        boolean switchOn = false;
        if (syncSetBean != null) {
            ParserUtils.isTen = syncSetBean.isTen();
            unit = syncSetBean.getUnit();
            switchOn = syncSetBean.isAlarm();
        }

        tv_count.setText(String.valueOf(syncDataBean.getDataCnt()));
        tv_used.setText(String.valueOf(syncDataBean.getDataCnt()));

        tv_average.setText(ParserUtils.buildValue(syncDataBean.getAllAverage(), unit));
        tv_min.setText(ParserUtils.buildValue(syncDataBean.getAllMin(), unit));
        tv_max.setText(ParserUtils.buildValue(syncDataBean.getAllMax(), unit));
        tv_stDev.setText(ParserUtils.buildValue(syncDataBean.getAllStDev(), unit));
        // CV is printed as a plain number with "%" and skips buildValue, so no unit conversion
        // applies to it.
        tv_cv.setText(NumberFormats.getNumberFormat().format(syncDataBean.getAllCV()) + "%");

        List<SyncDataBean.ValueBean> dataList = syncDataBean.getDataList();
        // The displayed reading is the last element of the data list. A null or empty list yields
        // value 0 and type 'X', which takes the final else branch below.
        float value = 0;
        char type = 'X';
        if (dataList != null && dataList.size() > 0) {
            value = dataList.get(dataList.size() - 1).getValue();
            type = dataList.get(dataList.size() - 1).getType();
        }
        tv_value.setText(ParserUtils.buildValue(value, unit));
        // The colours set in this block are provisional. updateLimits overwrites them through
        // updateValueColor and then re-applies red for type 'J'.
        if ("J".equals(String.valueOf(type))) {
            tv_jinshunizi.setVisibility(View.VISIBLE);
            tv_fe.setText(R.string.device_car_fe);
            tv_value.setTextColor(getResources().getColor(R.color.color_gcp4_red));
        } else {
            if ("F".equals(String.valueOf(type))) {
                tv_jinshunizi.setVisibility(View.INVISIBLE);
                tv_fe.setText(R.string.device_car_fe);
            } else {
                tv_jinshunizi.setVisibility(View.INVISIBLE);
                tv_fe.setText(R.string.device_car_n_fe);
            }
            tv_value.setTextColor(getResources().getColor(R.color.color_404041));
        }
        updateLimits(value, syncDataBean.getLoLimit(), syncDataBean.getHiLimit(), switchOn, unit, syncDataBean.getSeriousLoLimit(), syncDataBean.getSeriousHiLimit(), type);
        // Without readings, value 0 could sit below a low limit and turn the value yellow or red.
        // Example: loLimit 5 with the alarm on gives 0 < 5, so yellow, and this resets it.
        if (dataList == null || dataList.size() == 0) {
            tv_value.setTextColor(getResources().getColor(R.color.color_404041));
        }
        updateData(syncDataBean);
    }

    /**
     * A limit of -1 means unset; a limit is shown and checked only when it is set and the alarm
     * switch is on. Each later check overwrites fromType, so serious high beats serious low, which
     * beats high, which beats low. Example: lo 10, serious lo 5, value 3 gives fromType 1 then 11,
     * so red. Value 7 stops at 1, so yellow.
     */
    private void updateLimits(float value, float loLimit, float hiLimit, boolean switchOn, int unit, float loLimit_serious, float hiLimit_serious, char type) {
        boolean needAlarm = false;
        int fromType = 0;
        if (loLimit != -1 && switchOn) {
            if (value < loLimit) {
                fromType = 1;
                needAlarm = true;
            }
            tv_loLimit.setText(NumberFormats.DEFAULT_FORMAT.format(loLimit));
        } else {
            fromType = 0;
            tv_loLimit.setText(getString(R.string.data_None));
        }
        if (hiLimit != -1 && switchOn) {
            if (value > hiLimit) {
                fromType = 2;
                needAlarm = true;
            }
            tv_hiLimit.setText(NumberFormats.DEFAULT_FORMAT.format(hiLimit));
        } else {
            tv_hiLimit.setText(getString(R.string.data_None));
        }
        if (loLimit_serious != -1 && switchOn) {
            if (value < loLimit_serious) {
                fromType = 11;
                needAlarm = true;
            }
            tv_loLimit_serious.setText(NumberFormats.DEFAULT_FORMAT.format(loLimit_serious));
        } else {
            tv_loLimit_serious.setText(getString(R.string.data_None));
        }
        if (hiLimit_serious != -1 && switchOn) {
            if (value > hiLimit_serious) {
                fromType = 22;
                needAlarm = true;
            }
            tv_hiLimit_serious.setText(NumberFormats.DEFAULT_FORMAT.format(hiLimit_serious));
        } else {
            tv_hiLimit_serious.setText(getString(R.string.data_None));
        }
        // The 'J' type keeps red even when no limit is breached, overriding the default colour
        // that updateValueColor set.
        updateValueColor(needAlarm, fromType);
        if ("J".equals(String.valueOf(type))) {
            tv_value.setTextColor(getResources().getColor(R.color.color_gcp4_red));
        }
    }

    /**
     * When an alarm is raised, exactly one limit view is enabled, marking the breached limit.
     * Codes 1 and 2 give yellow, 11 and 22 give red. With no alarm, all four are disabled and the
     * default colour is restored.
     */
    private void updateValueColor(boolean needAlarm, int fromType) {
        if (needAlarm) {
            tv_loLimit.setEnabled(fromType == 1);
            tv_loLimit_serious.setEnabled(fromType == 11);
            tv_hiLimit.setEnabled(fromType == 2);
            tv_hiLimit_serious.setEnabled(fromType == 22);
            if (fromType == 1 || fromType == 2) {
                tv_value.setTextColor(getResources().getColor(R.color.color_gcp4_yellow));
            } else if (fromType == 11 || fromType == 22) {
                tv_value.setTextColor(getResources().getColor(R.color.color_gcp4_red));
            }
        } else {
            tv_loLimit.setEnabled(false);
            tv_loLimit_serious.setEnabled(false);
            tv_hiLimit.setEnabled(false);
            tv_hiLimit_serious.setEnabled(false);
            tv_value.setTextColor(getResources().getColor(R.color.color_404041));
        }
    }

    private void updateData(SyncDataBean syncDataBean) {
        // Rebuilds the shared groupItems before notifying the adapter, so the list shows the new
        // groups.
        presenter.convertData(groupItems, syncDataBean);
        adapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(groupItems.size() - 1);
        // Hidden first, then shown as soon as any group type is neither 'N' nor 'F'. An empty list
        // therefore keeps it hidden.
        iv_base.setVisibility(View.GONE);
        for (GroupDataAdapter.GroupItem item : groupItems) {
            char type = item.getType();
            if (!"N".equals(String.valueOf(type)) && !"F".equals(String.valueOf(type))) {
                iv_base.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    private void showExportDialog() {
        if (shareExporter == null) {
            shareExporter = new ShareExporter((BaseActivity) getActivity());
        }
        // Exports whatever groupItems currently holds.
        shareExporter.showExportDialog(groupItems, null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shows the export dialog only when the helper reports that the storage permission request
        // succeeded.
        if (PermissionUtils.onStoragePermissionResult(getActivity(), requestCode, permissions, grantResults)) {
            showExportDialog();
        }
    }

    /**
     * Re-applies the initView visibility rule after isGcp4Device or isDataMode may have changed.
     */
    public void updateLimitSettingVisibility() {
        iv_limit_setting.setVisibility(mainActivity.isGcp4Device() && !mainActivity.isDataMode() ? View.VISIBLE : View.INVISIBLE);
    }
}

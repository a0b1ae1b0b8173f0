/*
 * Runs a measuring screen for one digger record. The user picks a digger type, each position of
 * that type collects up to three readings from a device, and the finished record is saved and
 * exported. Device readings arrive as EventBus events: onEventMainThread reads the latest data
 * from PreferenceStore, adds it to the selected position's value list, classifies it through
 * DiggerUtils.classifyList, and refreshes the state tip and the next/save button. diggerModel,
 * currentDigger and currentPosition are shared state, and checkType, then selectDiggerType, then
 * selectPosition must set them before readings can be stored. persistDigger writes the working
 * model to PrefStore after each change so initView can restore it, and viewingHistory blocks
 * edits, persisting and readings while a saved record is open.
 */
package app.lgb.com.renrenia.device;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lgb.com.renrenia.bean.CarBean;
import app.lgb.com.renrenia.bean.DiggerBean;
import app.lgb.com.renrenia.bean.DiggerUserInfoBean;
import app.lgb.com.renrenia.global.PreferenceStore;
import app.lgb.com.renrenia.global.PrefStore;
import app.lgb.com.renrenia.global.ShareExporter;
import app.lgb.dbflow.DBHelper;
import app.lgb.dbflow.DiggerModel;

import butterknife.BindView;

import com.bm.library.PhotoView;
import com.renrenia.sdk.bean.Event;
import com.renrenia.sdk.bean.LiveDataBean;
import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.util.ParserUtils;
import com.journeyapps.barcodescanner.CaptureActivity;
import com.lgb.renrenia.R;

import d.a.a.a.adapter.DiggerHistoryAdapter;
import d.a.a.a.adapter.ParkValueAdapter;
import app.util.KeyboardUtils;
import app.util.LabelFormatter;
import app.util.PermissionUtils;
import app.util.PhotoOverlay;
import app.util.ToastUtils;
import app.base.BaseFragment;
import app.dialog.ActionDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;

import app.base.BaseActivity;
import app.util.DensityUtils;
import app.listener.OnSingleClickListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DiggerFragment extends BaseFragment {
    @BindView(R.id.tv_car)
    TextView tv_car;
    @BindView(R.id.tv_history)
    TextView tv_history;
    @BindView(R.id.tv_new_car)
    TextView tv_new_car;
    @BindView(R.id.switch_auto)
    Switch switch_auto;
    @BindView(R.id.tv_switch_off)
    TextView tv_switch_off;
    @BindView(R.id.tv_switch_on)
    TextView tv_switch_on;
    @BindView(R.id.tv_fe)
    TextView tv_fe;
    @BindView(R.id.tv_value)
    TextView tv_value;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    @BindView(R.id.tv_car_share)
    TextView tv_car_share;
    @BindView(R.id.tv_car_clean)
    TextView tv_car_clean;
    @BindView(R.id.ly_car)
    RelativeLayout ly_car;
    @BindView(R.id.tv_park)
    TextView tv_park;
    @BindView(R.id.tv_next_save)
    TextView tv_next_save;
    @BindView(R.id.tv_scan)
    TextView tv_scan;
    @BindView(R.id.ly_digger_type)
    View ly_digger_type;
    @BindView(R.id.rg_type)
    RadioGroup rg_type;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.iv_signal)
    PhotoView iv_signal;
    @BindView(R.id.ly_tip)
    RelativeLayout ly_tip;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    /**
     * Rows for the positions of the selected type. selectDiggerType fills it, and it is refreshed
     * with notifyDataSetChanged after readings change.
     */
    private ParkValueAdapter diggerAdapter;
    /**
     * Maps a digger type to its radio button id; checkType uses it to select a type
     * programmatically, and selectType maps the id back.
     */
    private Map<Integer, Integer> typeRadioIds;
    /**
     * Maps a digger type to the label shown in tv_car; an unknown type such as -1 gives whatever
     * the map holds for it.
     */
    private Map<Integer, String> typeNames;
    /**
     * The working record. It is null until initView restores one or initNewDigger creates one, and
     * ensureDiggerSelected tests it. While viewingHistory is set it holds the opened history
     * record instead.
     */
    private DiggerModel diggerModel;
    /**
     * The DiggerBean of diggerModel whose type is selected; every reading is written to its
     * CarBean list at currentPosition.
     */
    private DiggerBean currentDigger;
    private PhotoOverlay signalViewer;
    /**
     * One index shared by the adapter rows, parkNames and currentDigger's CarBean list, so all
     * three must have the same length.
     */
    private int currentPosition = 0;
    /**
     * Kept as fields so handleBack can close whichever of them is open.
     */
    private ActionDialog mainDialog, historyDialog, newUserDialog, scanDialog, newCarDialog, noHistoryDialog;
    /**
     * Position labels of the selected type. Their count decides how many CarBeans selectDiggerType
     * keeps.
     */
    private String[] parkNames;
    private EditText partNumberEdit, serialNumberEdit;
    /**
     * Set once the user picks a row or a reading auto-advances. After that, a new reading closes
     * the shared alert from newDialog instead of being dropped while that alert shows.
     */
    private boolean autoAdvance = false;


    /**
     * True while a record from history is open. It hides the save button, disables tv_car and
     * stops persistDigger and incoming readings.
     */
    private boolean viewingHistory = false;
    private int autoMode = 0; /* 0 不自动也不手动， 1 自动 ， -1手动 */
    /**
     * Created lazily by exportDigger or saveDigger and reused; onDetach releases it.
     */
    private ShareExporter shareExporter;


    /**
     * Maps the checked radio button to a DiggerBean type constant. An unmatched id leaves -1,
     * which selectDiggerType treats as no type and answers with an empty list.
     */
    private void selectType(RadioGroup group, int checkedId) {
        int diggerType = -1;
        switch (checkedId) {
            case R.id.rb_dongbi:
                diggerType = DiggerBean.TYPE_DONGBI;
                break;
            case R.id.rb_xiachejiadibu:
                diggerType = DiggerBean.TYPE_XIACHEJIADIBU;
                break;
            case R.id.rb_shangchejia:
                diggerType = DiggerBean.TYPE_SHANGCHEJIA;
                break;
            case R.id.rb_dougan:
                diggerType = DiggerBean.TYPE_DOUGAN;
                break;
            case R.id.rb_xiachejia:
                diggerType = DiggerBean.TYPE_XIACHEJIA;
                break;
        }
        selectDiggerType(diggerType);
    }

    /**
     * A tap on the row that is already selected does nothing. Any other tap moves the selection
     * and sets autoAdvance.
     */
    private void onItemSelected(BaseQuickAdapter adapter, View view, int position) {
        if (currentPosition == position) {
            return;
        }
        selectPosition(position);
        autoAdvance = true;
    }

    /**
     * Only flips the on/off labels and autoMode here; persistDigger stores autoMode. Automatic
     * stepping to the next position in onEventMainThread reads switch_auto.isChecked directly.
     */
    private void onAutoChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            tv_switch_on.setVisibility(View.VISIBLE);
            tv_switch_off.setVisibility(View.GONE);
            ToastUtils.getInstance().showCustomToast(getString(R.string.digger_auto_on));
            autoMode = 1;
        } else {
            tv_switch_on.setVisibility(View.GONE);
            tv_switch_off.setVisibility(View.VISIBLE);
            ToastUtils.getInstance().showCustomToast(getString(R.string.digger_auto_off));
            autoMode = -1;
        }
    }

    private void selectDiggerType(int type) {
        // Stores the type as the model's current digger so initView can reopen it, closes the type
        // picker, and shows that type's label and signal image.
        diggerModel.setCurDigger(type);
        ly_digger_type.setVisibility(View.GONE);
        tv_car.setText(typeNames.get(type));
        signalViewer.setImage(type);
        currentPosition = 0;
        // Type -1 empties the rows and returns before selectPosition and updateSaveButton, which
        // would index parkNames and currentDigger.
        if (type == -1) {
            diggerAdapter.setNewData(new ArrayList<CarBean>());
            return;
        }
        parkNames = DiggerUtils.diggerArrays.get(type);
        List<DiggerBean> diggerList = diggerModel.getDiggerList();
        // The first DiggerBean of the chosen type becomes currentDigger, and its CarBeans become
        // the adapter rows.
        for (int i = 0; i < diggerList.size(); i++) {
            DiggerBean diggerBean = diggerList.get(i);
            if (diggerBean.getType() != type) {
                continue;
            }
            currentDigger = diggerBean;
            diggerAdapter.setParkNames(parkNames);
            diggerAdapter.setUnusedIndex(type);
            List<CarBean> beanList = diggerBean.getCarBeanList();
            // Drops trailing beans until there is exactly one per position name. For example, 12
            // stored beans and 10 names leave the first 10.
            while (beanList.size() != parkNames.length) {
                beanList.remove(beanList.size() - 1);
            }
            diggerAdapter.setNewData(beanList);
            break;
        }
        // Position 0 is selected so the tip shows that position's stored coat type.
        selectPosition(currentPosition);
        updateSaveButton();
    }

    /**
     * Returns true after showing the shared alert that asks for a new record, so the caller stops.
     * A false result means diggerModel is set.
     */
    private boolean ensureDiggerSelected() {
        if (null == diggerModel) {
            ActionDialog dialog = newDialog();
            dialog.setMessage(getString(R.string.digger_new_tip2));
            dialog.showAlert();
            return true;
        }
        return false;
    }

    /**
     * One single-click listener for every button, dispatched by view id. initView attaches it, and
     * showScanDialog also attaches it to the scan icons.
     */
    private OnSingleClickListener btnHandler = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.tv_car:
                    if (ensureDiggerSelected()) {
                        break;
                    }
                    // A history record cannot change type.
                    if (viewingHistory) {
                        break;
                    }
                    // Before any reading the label only toggles the type picker. Once readings
                    // exist, changing type first asks for confirmation, because
                    // onChangeDiggerConfirm wipes the data.
                    if (!diggerModel.isHaveValue()) {
                        ly_digger_type.setVisibility(ly_digger_type.isShown() ? View.GONE : View.VISIBLE);
                        break;
                    }
                    newCarDialog = new ActionDialog();
                    newCarDialog.setContext(getActivity());
                    newCarDialog.setMessage(getString(R.string.digger_change_digger_tip));
                    newCarDialog.setCancelText(getString(R.string.dialog_cancel));
                    newCarDialog.setConfirmText(getString(R.string.digger_change_digger));
                    newCarDialog.setCallback(DiggerFragment.this::onChangeDiggerConfirm);
                    newCarDialog.showAlert();
                    break;
                case R.id.tv_scan:
                    // Each button except Next/Save closes the type picker first so it does not
                    // stay over the dialog that opens.
                    ly_digger_type.setVisibility(View.GONE);
                    if (ensureDiggerSelected()) {
                        break;
                    }
                    showScanDialog();
                    break;
                case R.id.tv_new_car:
                    ly_digger_type.setVisibility(View.GONE);
                    newCar();
                    break;
                case R.id.tv_history:
                    ly_digger_type.setVisibility(View.GONE);
                    showHistory();
                    break;
                case R.id.tv_car_share:
                    ly_digger_type.setVisibility(View.GONE);
                    if (ensureDiggerSelected()) {
                        break;
                    }
                    performAction(1);
                    break;
                // The label may read "next" or "save", but a tap always goes through the storage
                // permission gate and then saveDigger.
                case R.id.tv_next_save:
                    performAction(2);
                    break;
                case R.id.iv_scan_part:
                    // pendingScan remembers which field to fill, so a camera grant in
                    // onRequestPermissionsResult starts the same scan. Request code 1 or 2 tells
                    // onActivityResult which edit box gets the result.
                    pendingScan = 1;
                    if (PermissionUtils.requestCameraPermission(DiggerFragment.this)) {
                        startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 1);
                    }
                    break;
                case R.id.iv_scan_serial:
                    pendingScan = 2;
                    if (PermissionUtils.requestCameraPermission(DiggerFragment.this)) {
                        startActivityForResult(new Intent(getActivity(), CaptureActivity.class), 2);
                    }
                    break;
                case R.id.ly_digger_type:
                    ly_digger_type.setVisibility(View.GONE);
                    break;
                case R.id.tv_car_clean:
                    // Clears the readings of the current position.
                    if (ensureDiggerSelected() || viewingHistory) {
                        break;
                    }
                    // Empties this position's readings and sets coat type -1, which updateStateTip
                    // shows as not measured.
                    currentDigger.getCarBeanList().get(currentPosition).getValueList().clear();
                    currentDigger.getCarBeanList().get(currentPosition).setCoatType(-1);
                    updateStateTip(-1);
                    diggerAdapter.notifyDataSetChanged();
                    // Persisted at once, and the save button is rechecked because this position
                    // may no longer be complete.
                    persistDigger();
                    updateSaveButton();
                    break;
            }
        }
    };

    /**
     * As in every dialog callback here, choose 0 is the confirm button. Confirm clears the current
     * digger, the model's part and serial numbers and its has-value flag, resets autoMode, and
     * persists the cleared model.
     */
    private void onChangeDiggerConfirm(int choose) {
        newCarDialog.dismiss();
        if (0 == choose) {
            if (null != currentDigger) {
                currentDigger.clean();
            }
            diggerModel.setPartNumber(null);
            diggerModel.setSerialNumber(null);
            diggerModel.setHaveValue(false);
            autoMode = 0;
            persistDigger();
            // Reloads the same type so the rows show empty, then toggles the type picker so
            // another type can be picked.
            selectDiggerType(currentDigger.getType());
            ly_digger_type.setVisibility(ly_digger_type.isShown() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Confirm leads to the user info dialog, and confirming that creates the new model.
     */
    private void onNewCarConfirm(int choose) {
        newCarDialog.dismiss();
        if (0 == choose) {
            showUserInfoDialog();
        }
    }

    private void onHistoryConfirm(DiggerHistoryAdapter adapter, List<DiggerModel> modelList, int choose) {
        // Choose -2 only closes the dialog. Confirm with nothing selected shows a toast and keeps
        // the dialog open.
        if (-2 == choose) {
            historyDialog.dismiss();
        } else if (0 == choose) {
            Set<Integer> selectedPositions = adapter.getSelectedPositions();
            if (null == selectedPositions || 0 == selectedPositions.size()) {
                ToastUtils.getInstance().showToast(getString(R.string.device_car_tip_select_car));
                return;
            }
            // The opened record is the last entry in the set's iteration order, so only one record
            // opens even if several are selected.
            List<Integer> positions = new ArrayList<>(selectedPositions);
            // The working model stays in PrefStore, because persistDigger returns early from here
            // on; newCar later restores it from there.
            viewingHistory = true;
            diggerModel = modelList.get(positions.get(positions.size() - 1));
            diggerAdapter.notifyDataSetChanged();
            List<DiggerBean> diggerList = diggerModel.getDiggerList();
            // Shows the first digger of the record whose isOk is true; a record without one keeps
            // the type shown before.
            for (DiggerBean digger : diggerList) {
                if (!digger.isOk()) continue;
                checkType(digger.getType());
                break;
            }
            tv_car.setEnabled(false);
            String diggerName = DiggerUtils.getDisplayName(diggerModel);
            ToastUtils.getInstance().showToast(getString(R.string.device_car_tip_x_has_open, diggerName));
            historyDialog.dismiss();
            adapter.toggleSelection(-1);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both numbers are required. An empty field shows a toast and leaves the dialog and keyboard
     * open.
     */
    private void onScanConfirm(int choose) {
        if (0 == choose) {
            String partNumber = partNumberEdit.getText().toString();
            String serialNumber = serialNumberEdit.getText().toString();
            if (TextUtils.isEmpty(partNumber)) {
                ToastUtils.getInstance().showCustomToast(getString(R.string.digger_scan_part_number_tip));
                return;
            }
            if (TextUtils.isEmpty(serialNumber)) {
                ToastUtils.getInstance().showCustomToast(getString(R.string.digger_scan_serial_number_tip));
                return;
            }
            scanDialog.dismiss();
            // Stored on both currentDigger and the model, then persisted, so onEventMainThread
            // stops asking for them.
            currentDigger.setPartNumber(partNumber);
            currentDigger.setSerialNumber(serialNumber);
            diggerModel.setPartNumber(partNumber);
            diggerModel.setSerialNumber(serialNumber);
            persistDigger();
        } else {
            scanDialog.dismiss();
        }
        KeyboardUtils.hideKeyboard(getActivity());
    }

    /**
     * Both fields are required. Valid input is stored in PrefStore, where initNewDigger reads it
     * and showUserInfoDialog pre-fills it next time.
     */
    private void onUserInfoConfirm(EditText etUser, EditText etNumber, int choose) {
        if (0 == choose) {
            viewingHistory = false;
            String user = etUser.getText().toString();
            String number = etNumber.getText().toString();
            if (TextUtils.isEmpty(user)) {
                ToastUtils.getInstance().showToast(getString(R.string.digger_new_user_tip));
                return;
            }
            if (TextUtils.isEmpty(number)) {
                ToastUtils.getInstance().showToast(getString(R.string.digger_new_number_tip));
                return;
            }
            DiggerUserInfoBean infoBean = new DiggerUserInfoBean();
            infoBean.setUser(user);
            infoBean.setNumber(number);
            PrefStore.setDiggerUserInfo(infoBean);
            initNewDigger();
        }
        // Reached after cancel or success, but not after a failed check, which returned above.
        newUserDialog.dismiss();
        KeyboardUtils.hideKeyboard(getActivity());
    }

    private void newCar() {
        // Re-enables the type label that onHistoryConfirm disabled.
        tv_car.setEnabled(true);
        if (null == diggerModel) {
            showUserInfoDialog();
            return;
        }
        // Leaving a history record brings back the working model that PrefStore kept while
        // persisting was off, and shows type 0. Without a stored model a new one is started.
        if (viewingHistory) {
            DiggerModel diggerModel = PrefStore.getTempDiggerModel();
            if (null == diggerModel) {
                showUserInfoDialog();
                return;
            } else {
                this.diggerModel = diggerModel;
                checkType(0);
            }
        }
        // A model with no readings is replaced without asking; one with readings needs
        // confirmation through onNewCarConfirm.
        if (!diggerModel.isHaveValue()) {
            showUserInfoDialog();
            return;
        }
        newCarDialog = new ActionDialog();
        newCarDialog.setContext(getActivity());
        newCarDialog.setMessage(getString(R.string.digger_new_tip));
        newCarDialog.setCancelText(getString(R.string.dialog_cancel));
        newCarDialog.setConfirmText(getString(R.string.digger_new));
        newCarDialog.setCallback(this::onNewCarConfirm);
        newCarDialog.showAlert();
    }

    /**
     * Builds a fresh model from the user info already stored in PrefStore, as onUserInfoConfirm
     * does before calling. It is stamped with the current time in milliseconds, type 0 is
     * selected, autoMode is reset and the model is persisted.
     */
    private void initNewDigger() {
        DiggerUserInfoBean infoBean = PrefStore.getDiggerUserInfo();
        diggerModel = new DiggerModel();
        diggerModel.setDiggerList(DiggerUtils.buildDiggerList());
        diggerModel.setUserName(infoBean.getUser());
        diggerModel.setNumber(infoBean.getNumber());
        diggerModel.setTime(new Date().getTime());
        checkType(0);
        autoMode = 0;
        persistDigger();
    }

    private void showHistory() {
        // Lists saved records from the database; with none, only an information alert is shown.
        List<DiggerModel> list = DBHelper.queryDiggerList();
        if (0 == list.size()) {
            noHistoryDialog = new ActionDialog();
            noHistoryDialog.setContext(getActivity());
            noHistoryDialog.setTitle(null);
            noHistoryDialog.setMessage(getString(R.string.device_car_tip_no_history_data));
            noHistoryDialog.setConfirmText(getString(R.string.dialog_ok));
            noHistoryDialog.showAlert();
            return;
        }

        LinearLayout viewGroup = new LinearLayout(getActivity());
        View contentView = getLayoutInflater().inflate(R.layout.view_base_rec, viewGroup, false);
        RecyclerView rv = contentView.findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rv.getLayoutParams();
        // More than 8 records fixes the list at 330dp so the dialog stays bounded. For example, 9
        // records give 330dp and 8 give wrap content.
        params.height = list.size() > 8 ? DensityUtils.dp2px(getActivity(), 330.0F) : LinearLayout.LayoutParams.WRAP_CONTENT;
        rv.setLayoutParams(params);

        DiggerHistoryAdapter adapter = new DiggerHistoryAdapter(list);
        // A tap toggles a row's selection; onHistoryConfirm later reads the selected set.
        adapter.setOnItemClickListener((adapter1, v, position) -> {
            adapter.toggleSelection(position);
            adapter.notifyDataSetChanged();
        });
        rv.setAdapter(adapter);

        historyDialog = new ActionDialog();
        historyDialog.setContext(getActivity());
        historyDialog.setTitle(getString(R.string.device_car_tip_history_car));
        historyDialog.setCancelText("-1");
        historyDialog.setConfirmText(getString(R.string.device_car_tip_open));
        historyDialog.setCancelable(true);
        historyDialog.setCallback(choose -> onHistoryConfirm(adapter, list, choose));
        historyDialog.setAnchorView(contentView);
        historyDialog.showAlert();
    }

    private void showScanDialog() {
        LinearLayout viewGroup = new LinearLayout(getActivity());
        View contentView = getLayoutInflater().inflate(R.layout.digger_view_scan_info, viewGroup, false);
        // Kept as fields so onActivityResult can place scan results into them.
        partNumberEdit = contentView.findViewById(R.id.et_scan_part);
        serialNumberEdit = contentView.findViewById(R.id.et_scan_serial);
        partNumberEdit.setText(currentDigger.getPartNumber());
        serialNumberEdit.setText(currentDigger.getSerialNumber());

        ImageView ivScanPart = contentView.findViewById(R.id.iv_scan_part);
        ImageView ivScanSerial = contentView.findViewById(R.id.iv_scan_serial);
        btnHandler.attachTo(ivScanPart, ivScanSerial);
        // A history record shows its numbers read-only, with only an OK button and no save
        // callback.
        partNumberEdit.setEnabled(!viewingHistory);
        serialNumberEdit.setEnabled(!viewingHistory);
        ivScanPart.setVisibility(viewingHistory ? View.GONE : View.VISIBLE);
        ivScanSerial.setVisibility(!viewingHistory ? View.VISIBLE : View.GONE);

        scanDialog = new ActionDialog();
        if (viewingHistory) {
            scanDialog.setContext(getActivity());
            scanDialog.setTitle(tv_car.getText().toString());
            scanDialog.setConfirmText(getString(R.string.dialog_ok));
            scanDialog.setAnchorView(contentView);
            scanDialog.showAlert();
        } else {
            scanDialog.setContext(getActivity());
            scanDialog.setTitle(tv_car.getText().toString());
            scanDialog.setCancelText(getString(R.string.dialog_cancel));
            scanDialog.setConfirmText(getString(R.string.device_car_tip_save));
            scanDialog.setCallback(this::onScanConfirm);
            scanDialog.setAnchorView(contentView);
            scanDialog.showAlert();
            scanDialog.setEnabled(false);
        }
    }

    /**
     * Request code 1 fills the part number and 2 fills the serial number from the scanner's
     * SCAN_RESULT extra. Results that are not OK, or that carry other codes, change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String result = null;
        if (resultCode == Activity.RESULT_OK && 1 == requestCode) {
            result = data.getStringExtra("SCAN_RESULT");
            // The edit boxes exist only after showScanDialog has built them.
            if (partNumberEdit == null) {
                return;
            }
            partNumberEdit.setText(result);
        }
        if (resultCode == Activity.RESULT_OK && 2 == requestCode) {
            result = data.getStringExtra("SCAN_RESULT");
            if (serialNumberEdit == null) {
                return;
            }
            serialNumberEdit.setText(result);
        }
    }

    private void exportDigger() {
        if (null == shareExporter) {
            shareExporter = new ShareExporter((BaseActivity) getActivity());
        }
        // Exports the whole model, not just the selected type.
        shareExporter.showExportDialog(null, diggerModel);
    }

    private void showUserInfoDialog() {
        LinearLayout viewGroup = new LinearLayout(getActivity());
        View contentView = getLayoutInflater().inflate(R.layout.digger_view_user_info, viewGroup, false);
        EditText etUser = contentView.findViewById(R.id.et_new_user);
        EditText etNumber = contentView.findViewById(R.id.et_new_number);
        // Pre-fills the last stored user and number, if any.
        DiggerUserInfoBean infoBean = PrefStore.getDiggerUserInfo();
        if (null != infoBean) {
            etUser.setText(infoBean.getUser());
            etNumber.setText(infoBean.getNumber());
        }

        newUserDialog = new ActionDialog();
        newUserDialog.setContext(getActivity());
        newUserDialog.setTitle(getString(R.string.digger_new));
        newUserDialog.setCancelText(getString(R.string.dialog_cancel));
        newUserDialog.setConfirmText(getString(R.string.device_car_tip_save));
        newUserDialog.setCallback(choose -> onUserInfoConfirm(etUser, etNumber, choose));
        newUserDialog.setAnchorView(contentView);
        newUserDialog.showAlert();
        newUserDialog.setEnabled(false);
    }

    /**
     * The action waiting for storage permission: 1 export, 2 save. onRequestPermissionsResult
     * replays it after a grant.
     */
    int pendingAction = 1;
    // the scan waiting for camera permission: 1 the part number, 2 the serial number
    int pendingScan = 1;

    private void performAction(int action) {
        // Stored before the permission check so a later grant can run the same action. When the
        // check returns true the action runs at once.
        pendingAction = action;
        if (PermissionUtils.requestStoragePermission(this)) {
            if (1 == action) {
                exportDigger();
            } else if (2 == action) {
                saveDigger();
            }
        }
    }

    private void saveDigger() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        // The model is saved synchronously while the progress dialog shows, and the export runs
        // asynchronously after it.
        dialog.show();
        boolean saveSuccess = diggerModel.saveDigger();
        if (null == shareExporter) {
            shareExporter = new ShareExporter((BaseActivity) getActivity());
        }
        shareExporter.exportDiggerAsync(diggerModel, (success, name) -> onSaveResult(dialog, saveSuccess, success, name));
    }

    /**
     * The toast and the reset follow only the save result; the export result and file name are not
     * used here.
     */
    private void onSaveResult(ProgressDialog dialog, boolean saveSuccess, boolean exportSuccess, String filename) {
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        ToastUtils toaster = ToastUtils.getInstance();
        if (saveSuccess) {
            toaster.showToast(getString(R.string.digger_save_success_tip));
            // A successful save starts a new empty model with the same user info, so the next car
            // begins clean.
            initNewDigger();
        } else {
            toaster.showToast(getString(R.string.digger_save_fail_tip));
        }
    }

    /**
     * RadioGroup.check does nothing when the id is already checked, so selectType would not fire;
     * in that case selectDiggerType is called directly. Otherwise checking the button runs
     * selectType, which calls selectDiggerType.
     */
    private void checkType(int type) {
        if (rg_type.getCheckedRadioButtonId() == typeRadioIds.get(type)) {
            selectDiggerType(type);
        } else {
            rg_type.check(typeRadioIds.get(type));
        }
    }

    private void selectPosition(int position) {
        currentPosition = position;
        // A null or empty name list shows an empty label.
        tv_park.setText(null == parkNames || 0 == parkNames.length ? "" : parkNames[currentPosition]);
        diggerAdapter.setCheckedPosition(currentPosition);
        diggerAdapter.notifyDataSetChanged();
        mRecyclerView.smoothScrollToPosition(currentPosition);
        // Needs currentDigger to hold a bean at this index; its coat type drives the tip.
        CarBean carBean = currentDigger.getCarBeanList().get(currentPosition);
        updateStateTip(carBean.getCoatType());
    }

    /**
     * Coat type 0 is green. Types 1 and 2 both get the red background with different texts, and
     * anything else, including -1, is grey "not measured".
     */
    private void updateStateTip(int stateType) {
        switch (stateType) {
            case 0:
                tv_tip.setText(getString(R.string.digger_state_green));
                ly_tip.setBackgroundResource(R.drawable.bg_00d893_5dp);
                break;
            case 1:
                tv_tip.setText(getString(R.string.digger_state_yellow));
                ly_tip.setBackgroundResource(R.drawable.bg_red_5dp);
                break;
            case 2:
                tv_tip.setText(getString(R.string.digger_state_red));
                ly_tip.setBackgroundResource(R.drawable.bg_red_5dp);
                break;
            default:
                tv_tip.setText(getString(R.string.digger_state_no_measure));
                ly_tip.setBackgroundResource(R.drawable.bg_b9b9b9_5dp);
                break;
        }
    }

    public ActionDialog newDialog() {
        // The alert returned here is also the one onEventMainThread checks and dismisses; the
        // context is set again on each call.
        ActionDialog dialog = ActionDialog.getInstance();
        dialog.setContext(getActivity());
        return dialog;
    }

    public void updateSaveButton() {
        // A history record cannot be saved, so the button is hidden.
        if (viewingHistory) {
            tv_next_save.setVisibility(View.GONE);
            return;
        }
        tv_next_save.setVisibility(View.VISIBLE);
        // Until the current digger is complete the button reads "next" and is disabled. Once
        // enabled it reads "save" only when the whole model is complete.
        if (!DiggerUtils.checkBeanComplete(currentDigger)) {
            tv_next_save.setText(getString(R.string.digger_next));
            tv_next_save.setEnabled(false);
            return;
        }

        tv_next_save.setEnabled(true);
        boolean isModelComplete = DiggerUtils.isModelComplete(diggerModel);
        if (isModelComplete) {
            tv_next_save.setText(getString(R.string.digger_save));
        } else {
            tv_next_save.setText(getString(R.string.digger_next));
        }
    }

    /**
     * Back closes, in this order, the type picker, the enlarged signal image, then any open
     * dialog. It returns true when something was closed.
     */
    public boolean handleBack() {
        if (ly_digger_type.isShown()) {
            ly_digger_type.setVisibility(View.GONE);
            return true;
        }
        if (null != signalViewer && signalViewer.isBigPhotoShowing()) {
            signalViewer.zoomOutToInfo();
            return true;
        }
        return ActionDialog.dismissAll(mainDialog, historyDialog, newUserDialog, scanDialog, newCarDialog, noHistoryDialog);
    }

    public void persistDigger() {
        // Skipped for history records so the opened record never overwrites the stored working
        // model.
        if (viewingHistory) {
            return;
        }
        PrefStore.setTempDiggerModel(diggerModel);
        PrefStore.setSwitchType(autoMode);
        // Once readings exist, the auto switch is locked so the mode cannot change during a
        // measurement.
        switch_auto.setEnabled(!diggerModel.isHaveValue());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_digger;
    }

    /**
     * DiggerUtils.initDiggerArrays runs before the type names and radio id maps are read. A stored working
     * model is restored, including its current type; otherwise the user-info dialog starts a new
     * one.
     */
    @Override
    public void initView() {
        // Registration is undone in onDetach.
        EventBus.getDefault().register(this);
        btnHandler.attachTo(tv_car, tv_new_car, tv_history, tv_car_clean,
                tv_car_share, ly_digger_type, tv_next_save, tv_scan, tv_tip);
        signalViewer = new PhotoOverlay();
        signalViewer.init((BaseActivity) getActivity(), iv_signal);
        signalViewer.setImage(-1);
        DiggerUtils.initDiggerArrays();
        typeNames = DiggerUtils.signalLabelMap();
        typeRadioIds = DiggerUtils.signalViewIdMap();
        rg_type.setOnCheckedChangeListener((group, checkedId) -> selectType(group, checkedId));
        diggerAdapter = new ParkValueAdapter(new ArrayList<>());
        diggerAdapter.setOnItemClickListener((pAdapter, view, position) -> onItemSelected(pAdapter, view, position));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(diggerAdapter);
        switch_auto.setOnCheckedChangeListener((buttonView, isChecked) -> onAutoChecked(buttonView, isChecked));

        DiggerModel model = PrefStore.getTempDiggerModel();
        // autoMode is read before setChecked, which may fire onAutoChecked and rewrite it to 1 or
        // -1.
        autoMode = PrefStore.getSwitchType();
        if (null != model) {
            diggerModel = model;
            switch_auto.setChecked(autoMode == 1);
            switch_auto.setEnabled(!diggerModel.isHaveValue());
            checkType(diggerModel.getCurDigger());
        } else {
            showUserInfoDialog();
        }
    }

    /**
     * Guards run in order: history or hidden drops the event. A showing shared alert drops it
     * unless autoAdvance is set, in which case the alert is closed. An open mainDialog or a
     * missing model also drops it. Missing part or serial numbers show an alert and drop the
     * reading.
     */
    @Subscribe
    public void onEventMainThread(Event event) {
        if (viewingHistory) {
            return;
        }
        if (!isVisible()) {
            return;
        }
        if (newDialog().isShowing()) {
            if (!autoAdvance) {
                return;
            }
            newDialog().dismiss();
        }
        if (null != mainDialog && mainDialog.isShowing()) {
            return;
        }
        if (ensureDiggerSelected()) {
            return;
        }
        if (TextUtils.isEmpty(currentDigger.getPartNumber())) {
            ActionDialog dialog = newDialog();
            dialog.setMessage(getString(R.string.digger_scan_part_number_tip2));
            dialog.showAlert();
            return;
        }
        if (TextUtils.isEmpty(currentDigger.getSerialNumber())) {
            ActionDialog dialog = newDialog();
            dialog.setMessage(getString(R.string.digger_scan_serial_number_tip2));
            dialog.showAlert();
            return;
        }
        // EVENT_SYNC_DATA_LIVE carries one live reading read from preferences.
        if (Event.EVENT_SYNC_DATA_LIVE == event.getEventType()) {
            LiveDataBean liveDataBean = (LiveDataBean) PreferenceStore.getInstance()
                    .getObject("SP_RENRENIA", "KEY_LIVE_DATA", LiveDataBean.class);
            if (null == liveDataBean) {
                return;
            }
            float value = liveDataBean.getValue();
            // Values above 300 are ignored. Negative values are still shown and stored, with a
            // toast asking to check the device.
            if (value > 300) {
                return;
            }
            tv_value.setText(ParserUtils.buildValue(value, 0));
            tv_fe.setText(LabelFormatter.getCarTypeLabel(liveDataBean.getType()));
            if (value < 0) {
                ToastUtils.getInstance().showToast(getString(R.string.device_car_tip_confirm_device));
            }
            CarBean carBean = currentDigger.getCarBeanList().get(currentPosition);
            List<CarBean.ValueBean> valueList = carBean.getValueList();
            // The last position stops at three readings. Other positions keep the newest three, so
            // [a,b,c] plus d becomes [b,c,d].
            if (currentPosition == currentDigger.getCarBeanList().size() - 1 && 3 == valueList.size()) {
                return;
            }
            if (valueList.size() == 3) {
                valueList.remove(0);
            }
            int dataCnt = liveDataBean.getDataCnt();
            valueList.add(new CarBean.ValueBean(dataCnt, value));
            diggerAdapter.notifyDataSetChanged();
            mRecyclerView.smoothScrollToPosition(currentPosition);
            // The coat type comes from the type, the position and the current readings, and is
            // stored on the bean so selectPosition can show it again.
            int calculateType = DiggerUtils.classifyList(currentDigger.getType(), currentPosition, valueList);
            carBean.setCoatType(calculateType);
            updateStateTip(calculateType);
            diggerModel.setHaveValue(true);
            persistDigger();
            updateSaveButton();
            // With the switch on, a third reading moves to the next position, except on the last
            // one.
            if (valueList.size() == 3 && switch_auto.isChecked()) {
                if (currentPosition == currentDigger.getCarBeanList().size() - 1) {
                    return;
                }
                autoAdvance = true;
                selectPosition(currentPosition + 1);
            }
            // Any stored reading locks the auto switch, as persistDigger does.
            switch_auto.setEnabled(false);
        } else if (Event.EVENT_SYNC_DATA_T1B_PART == event.getEventType()) {
            SyncDataBean syncDataBean = (SyncDataBean) PreferenceStore.getInstance().
                    getObject("SP_RENRENIA", "KEY_SYNC_DATA_T1B_PART", SyncDataBean.class);
            if (null == syncDataBean) {
                return;
            }
            CarBean carBean = currentDigger.getCarBeanList().get(currentPosition);
            List<CarBean.ValueBean> valueList = carBean.getValueList();
            // Numbering continues from the last stored reading's count. For example, a last count
            // of 5 and two synced values gives 6 and 7; a position with no reading yet starts at 1.
            int dataCnt = valueList.isEmpty() ? 0 : valueList.get(valueList.size() - 1).getDataCnt();
            List<SyncDataBean.ValueBean> dataList = syncDataBean.getDataList();
            // As with live readings, the position keeps the latest 3, and the last position stops
            // once it has 3.
            for (SyncDataBean.ValueBean valueBean : dataList) {
                if (currentPosition == currentDigger.getCarBeanList().size() - 1 && 3 == valueList.size()) {
                    break;
                }
                if (valueList.size() == 3) {
                    valueList.remove(0);
                }
                // Each synced value gets the next count.
                dataCnt += 1;
                float value = valueBean.getValue();
                valueList.add(new CarBean.ValueBean(dataCnt, value));
            }
            // Unlike the live path, the list is not scrolled here.
            diggerAdapter.notifyDataSetChanged();
            int calculateType = DiggerUtils.classifyList(currentDigger.getType(), currentPosition, valueList);
            carBean.setCoatType(calculateType);
            updateStateTip(calculateType);
            diggerModel.setHaveValue(true);
            persistDigger();
            updateSaveButton();
            if (valueList.size() == 3 && switch_auto.isChecked()) {
                if (currentPosition == currentDigger.getCarBeanList().size() - 1) {
                    return;
                }
                autoAdvance = true;
                selectPosition(currentPosition + 1);
            }
            switch_auto.setEnabled(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDetach() {
        // Releases the exporter and unregisters from EventBus so no reading events reach a
        // detached fragment.
        if (null != shareExporter) {
            shareExporter.release();
        }
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A storage grant replays the action that performAction stored in pendingAction.
        if (PermissionUtils.onStoragePermissionResult(getActivity(), requestCode, permissions, grantResults)) {
            if (1 == pendingAction) {
                exportDigger();
            } else if (2 == pendingAction) {
                saveDigger();
            }
        }
        // After camera permission is granted, the scan that asked for it starts.
        if (PermissionUtils.onCameraPermissionResult(getActivity(), requestCode, permissions, grantResults)) {
            startActivityForResult(new Intent(getActivity(), CaptureActivity.class), pendingScan);
        }
    }
}

/*
 * Runs a paint-thickness survey of one car's named parts: each entry of car.getCarList() gathers
 * readings, six for a full part, shown as coloured overlays on a 2D or 3D body, and persistCar
 * copies the working model to PrefStore so initData can restore it. Readings arrive as EventBus
 * events whose data is read from PreferenceStore, while methods like onMeasureData and
 * onSyncCarData take device results. On a GCP4 device outside data mode, part selections and
 * clears are written to the device and done here only when that write returns false or a later
 * callback reports them. Saved cars open read-only under viewingHistory.
 */
package app.lgb.com.renrenia.device;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.lgb.com.renrenia.bean.CarBean;
import app.lgb.com.renrenia.bean.PingguBean;
import app.lgb.com.renrenia.global.GoApplication;
import app.lgb.com.renrenia.global.PreferenceStore;
import app.lgb.com.renrenia.global.PrefStore;
import app.lgb.com.renrenia.global.ShareExporter;
import app.lgb.dbflow.CarModel;
import app.lgb.dbflow.DBHelper;
import d.a.a.a.adapter.CarModelAdapter;
import d.a.a.a.adapter.CarPartAdapter;
import d.a.a.a.keyboard.KeyboardWatcher;
import app.util.ContextHolder;
import app.util.LabelFormatter;
import app.util.PermissionUtils;
import app.util.ToastUtils;
import app.util.WindowUtils;
import app.base.BaseFragment;
import app.dialog.ActionDialog;
import app.dialog.BaseDialog;
import gcp.protocol.GcpCommands;
import app.base.BaseActivity;
import app.time.DateFormatter;
import app.util.DensityUtils;
import app.format.NumberFormats;
import app.listener.OnSingleClickListener;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrenia.sdk.bean.Event;
import com.renrenia.sdk.bean.Gcp4CarSyncDataBean;
import com.renrenia.sdk.bean.Gcp4Event;
import com.renrenia.sdk.bean.LiveDataBean;
import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.util.LogHelper;
import com.renrenia.sdk.util.ParserUtils;
import com.lgb.renrenia.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CarFragment extends BaseFragment {

    /**
     * Set from getActivity() in initData; every GCP4 and data-mode check and every device write
     * goes through it, so the fragment has to be attached to a MainActivity.
     */
    private MainActivity mainActivity;

    /**
     * Created on the first share in showShareView and released in onDetach.
     */
    private ShareExporter shareHelper;
    /**
     * Indexed by a CarBean's part position, not by its list index; initParks adds one CarBean per
     * name, so the length of this array sets how many parts a new car has.
     */
    private String[] parkNames;

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    /**
     * Built in initData over car.getCarList(); code that changes that list or its readings calls
     * notifyDataSetChanged afterwards.
     */
    private CarPartAdapter parkAdapter;

    /**
     * Kept so dismissDialogs can close whichever of them is showing; the clean and save prompts
     * use the dialog from createDialog instead.
     */
    private ActionDialog infoDialog, overwriteDialog, continueDialog;
    ActionDialog historyDialog;

    /**
     * Six entries each, one per reading slot of a part, filled in initData and handed to
     * CarCoatHelper.updateCoatViews.
     */
    private View[] parkMarkViews;
    private View detailViews[];
    /**
     * Index into car.getCarList(), not a part position; resetCar returns it to 0 and
     * setCurrentIndex redraws whenever it changes.
     */
    private int currentIndex = 0;
    private TextView detailValueViews[];
    private TextView detailCoatViews[];
    /**
     * Set by selectPark when a part still short of six readings is chosen; while it is true a live
     * reading dismisses the createDialog dialog instead of being dropped, and opening a clean
     * prompt clears it.
     */
    private boolean awaitingMeasure = false;     // 通过选择部位进行测量
    private List<CarModel> carModels = new ArrayList<>();
    /**
     * True after a saved car is opened from history and false again after resetCar; while true,
     * persistCar does nothing, live events are ignored and part taps are not sent to the device.
     */
    private boolean viewingHistory = false;     // 最新数据还是历史数据
    /**
     * Set true on every redraw through refreshCarImage and on onHiddenChanged and onStop, and
     * false once a reading is stored; when it is true and a reading replaces the sixth point,
     * onEventMainThread skips the sequence-gap check.
     */
    private boolean firstReading = true;     // 是否为第一次读取当前部位
    /**
     * Holds the copy persistCar writes to PrefStore; initData fills it from PrefStore and later
     * persistCar calls rebuild it in place.
     */
    private CarModel savedCar;
    /**
     * The working model every view shows; its content is replaced through build and clean, but the
     * field is never reassigned after initData.
     */
    private CarModel car;

    /**
     * One handler for the toolbar views attached in initData and the three type rows attached in
     * showCarTypePopup.
     */
    private OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View view) {
            switch (view.getId()) {
                case R.id.ly_car_type:
                    // confirmSaveThen may first offer to save and then resets to a default car;
                    // the type popup opens only after that reset.
                    confirmSaveThen(value -> onCarTypeSelected(value));
                    break;
                case R.id.tv_type_car:
                    // The popup closes first, so picking the current type only dismisses it; any
                    // other type goes through setCarType, which wipes every reading.
                    WindowUtils.dismissPopup(typePopup);
                    if (car.getCarType() == 1) {
                        return;
                    }
                    setCarType(1);
                    break;
                case R.id.tv_type_suv:
                    WindowUtils.dismissPopup(typePopup);
                    if (car.getCarType() == 2) {
                        return;
                    }
                    setCarType(2);
                    break;
                case R.id.tv_type_mpv:
                    WindowUtils.dismissPopup(typePopup);
                    if (car.getCarType() == 3) {
                        return;
                    }
                    setCarType(3);
                    break;
                // Toggles between 2 and 3; a stored value that is neither becomes 2, and
                // updateViewMode then swaps the layouts and persists the choice.
                case R.id.ly_2d_3d:
                    if (car.getState_2d_3d() == 2) {
                        car.setState_2d_3d(3);
                    } else {
                        car.setState_2d_3d(2);
                    }
                    updateViewMode();
                    break;
                case R.id.tv_new_car:
                    confirmSaveThen(value -> onNewCarSelected(value));
                    break;
                case R.id.tv_history:
                    confirmSaveThen(value -> onHistorySelected(value));
                    break;
                case R.id.tv_car_share:
                    // A time of -1 marks a car with no measurement stamp yet, which is treated as
                    // having nothing to share.
                    if (car.getTime() == -1) {
                        ActionDialog alertDialog = new ActionDialog();
                        alertDialog.setContext(getActivity());
                        alertDialog.setTitle(null);
                        alertDialog.setMessage(getString(R.string.device_car_tip_no_data_share));
                        alertDialog.setConfirmText(getString(R.string.dialog_ok));
                        alertDialog.showAlert();
                    } else {
                        // 检测是否备注车辆信息
                        if (!CarCoatHelper.hasCarInfo(car)) {
                            // Passing true makes the info dialog call checkPermissionAndShare
                            // after either button, so sharing resumes once the dialog closes.
                            showCarInfoDialog(true);
                            return;
                        }

                        checkPermissionAndShare();
                    }
                    break;
                case R.id.tv_edit:
                    showCarInfoDialog(false);
                    break;
                case R.id.tv_clean:
                    // Uses the selected part; the prompt names it through its part position.
                    CarBean carBean = car.getCarList().get(currentIndex);
                    ActionDialog dialog = createDialog();
                    dialog.setMessage(getString(R.string.device_car_tip_clean_x_park, parkNames[carBean.getPartPosition()]));
                    dialog.setCancelText(getString(R.string.dialog_cancel));
                    dialog.setConfirmText(getString(R.string.dialog_ok));
                    // Choice 0 is the confirm button here. On a GCP4 device outside data mode a
                    // clean command for the part code is written; if writeBytes returns true
                    // nothing is cleared here and onSetCarData clears by code when called,
                    // otherwise clearPark runs now.
                    dialog.setCallback(choice -> {
                        // 清空数据
                        createDialog().dismiss();
                        if (choice == 0) {
                            if (mainActivity.isGcp4Device() && !mainActivity.isDataMode()) {
                                if (mainActivity.writeBytes(GcpCommands.buildCleanData(new byte[][]{CarCoatHelper.coatPartCodes[currentIndex]}))) {
                                    return;
                                }
                            }

                            clearPark(currentIndex);
                        }
                    });
                    dialog.showAlert();
                    // Clearing this makes onEventMainThread drop readings while the prompt is
                    // showing instead of dismissing it.
                    awaitingMeasure = false;
                    break;
            }
        }
    };

    /**
     * Returns the dialog given by ActionDialog.getInstance() after setting its context; other
     * methods reach it again through createDialog().dismiss() and createDialog().isShowing(),
     * which works while getInstance keeps returning one object.
     */
    public ActionDialog createDialog() {
        ActionDialog dialog = ActionDialog.getInstance();
        dialog.setContext(getActivity());
        return dialog;
    }

    /**
     * When requestStoragePermission returns false nothing is shown now; onRequestPermissionsResult
     * calls showShareView once onStoragePermissionResult reports success.
     */
    private void checkPermissionAndShare() {
        // 检测权限
        if (PermissionUtils.requestStoragePermission(this)) {
            showShareView();
        }
    }

    /**
     * Order matters: the view arrays, car and parkAdapter must exist before the restore or reset
     * below, because refreshCarImage reads car.getCarList().get(currentIndex) and needs the list
     * that initParks fills.
     */
    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        KeyboardWatcher.attach(getActivity(), deviceListener);

        clickListener.attachTo(ly_car_type, ly_2d_3d, tv_new_car, tv_history, tv_car_share, tv_edit, tv_clean);
        mainActivity = (MainActivity) getActivity();

        // 初始化车漆管控
        parkMarkViews = new View[]{view_1, view_2, view_3, view_4, view_5, view_6};
        detailViews = new View[]{view_detail_1, view_detail_2, view_detail_3, view_detail_4, view_detail_5, view_detail_6};
        detailValueViews = new TextView[]{tv_detail_value_1, tv_detail_value_2, tv_detail_value_3, tv_detail_value_4, tv_detail_value_5, tv_detail_value_6};
        detailCoatViews = new TextView[]{tv_detail_coat_1, tv_detail_coat_2, tv_detail_coat_3, tv_detail_coat_4, tv_detail_coat_5, tv_detail_coat_6};
        parkNames = ContextHolder.getInstance().getContext().getResources().getStringArray(R.array.park_name);
        // clean() runs before the adapter is built, so the adapter gets this car's list from the
        // start.
        this.car = new CarModel();
        car.clean();
        parkAdapter = new CarPartAdapter(car.getCarList(), parkNames);
        parkAdapter.setOnItemChildClickListener((adapter, view, position) -> onCleanClick(adapter, view, position));
        parkAdapter.setOnItemClickListener((adapter, view, position) -> onParkClick(adapter, view, position));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(parkAdapter);

        // A model left in PrefStore by persistCar is restored into car; because savedCar keeps
        // that object, later persistCar calls overwrite it rather than create another.
        savedCar = PrefStore.getTempCarModel();
        // 退出后恢复保存的临时数据
        if (savedCar != null) {
            car.build(savedCar);
            // An empty saved list gets one CarBean per part name so that currentIndex 0 is valid.
            if (savedCar.getCarList().size() == 0) {
                // 还没有保存数据，初始化构造对象
                initParks();
            }
            tv_car_info.setText(CarCoatHelper.getCarDisplayName(car));
            int carType = savedCar.getCarType();
            // Type 3 shows the MPV label, 2 the SUV label, and any other value the car label.
            tv_car.setText(getString(carType == 3 ? R.string.device_car_mpv : carType == 2 ? R.string.device_car_suv : R.string.device_car_car));
            parkAdapter.setMode(savedCar.getCarType());
            parkAdapter.notifyDataSetChanged();
            updateViewMode();
        } else {
            // Without a saved model the car starts as type 1 with a fresh time stamp.
            resetToDefaultCar();
        }
        refreshCarImage();
        // Writes the restored or default model back at once, including what updateViewMode and
        // refreshCarImage set.
        persistCar();

        // Asks a GCP4 device outside data mode to reset; other devices get nothing.
        syncDevice();

        tv_unit.setText(LabelFormatter.getUnitLabel(ParserUtils.unit));
    }

    /**
     * Set by startNewCar while the empty-group query is outstanding and run with true by
     * onDataGroupSet when the bean does not report a device change.
     */
    private ResultCallback pendingCallback;

    /**
     * Goes through setCarType(1), which wipes all readings and stamps the car, and also re-enables
     * the type and 2D/3D controls that opening a history record disables.
     */
    private void resetToDefaultCar() {
        setCarType(1);

        ly_car_type.setEnabled(true);
        ly_2d_3d.setEnabled(true);
        updateViewMode();
        if (car.getTime() == -1) {
            car.setTime(new Date().getTime());
        }
        tv_car_info.setText(CarCoatHelper.getCarDisplayName(car));
        PingguBean pinggu = PrefStore.getPinggu();
        // 将备注的车辆检测人信息设置进去
        if (pinggu != null) {
            car.setCar_pgr(pinggu.getPgr());
            car.setCar_pgdw(pinggu.getPgdw());
        }
        // car_pdrq takes the current time as text in yyyy-MM-dd HH:mm:ss form, so a start at 9:05
        // ends in 09:05:00.
        car.setCar_pdrq(DateFormatter.format(new Date().getTime(), "yyyy-MM-dd HH:mm:ss"));
        persistCar();
    }

    /**
     * Always resets to a default car first; if the bean reports a device change syncDevice runs,
     * otherwise pendingCallback, as stored by startNewCar, receives true.
     */
    public void onDataGroupSet(Gcp4Event.SetDataGrpNoBean setDataGrpNoBean) {
        boolean deviceChange = setDataGrpNoBean.isDeviceChange();
        resetToDefaultCar();
        if (deviceChange) {
            // 设备发生切换
            syncDevice();
        } else {
            if (pendingCallback != null) {
                pendingCallback.onResult(true);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_car;
    }

    /**
     * Closes at most one dialog, checked in the order continue, history, info, overwrite, and
     * returns true only when it closed one, so a caller can tell whether anything was showing.
     */
    public boolean dismissDialogs() {
        BaseDialog dialog = null;
        if (continueDialog != null && continueDialog.isShowing()) {
            dialog = continueDialog;
        } else if (historyDialog != null && historyDialog.isShowing()) {
            dialog = historyDialog;
        } else if (infoDialog != null && infoDialog.isShowing()) {
            dialog = infoDialog;
        } else if (overwriteDialog != null && overwriteDialog.isShowing()) {
            dialog = overwriteDialog;
        }
        if (dialog != null) {
            dialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * Each code is mapped to a list index; codes that match no part give -1, which clearPark
     * ignores.
     */
    public void onSetCarData(byte[][] parts) {
        for (byte[] part : parts) {
            clearPark(CarCoatHelper.indexOfCoatPart(part));
        }
    }

    /**
     * Acts on the selected part only: groupNo 0 clears all its readings and any other value drops
     * just the newest, and with no readings nothing changes. The coat status, overlays, name label
     * and temp copy are then refreshed from what is left.
     */
    public void onRemoveValue(int groupNo) {
        CarBean carBean = car.getCarList().get(currentIndex);
        List<CarBean.ValueBean> valueList = car.getCarList().get(currentIndex).getValueList();
        if (valueList.size() == 0) {
            return;
        }
        if (groupNo == 0) {
            valueList.clear();
        } else {
            valueList.remove(valueList.size() - 1);
        }
        parkAdapter.notifyDataSetChanged();
        int coatType = CarCoatHelper.getOverallCoatStatus(valueList);
        carBean.setCoatType(coatType);
        updateDetail(coatType);
        int defaultCode = CarCoatHelper.getDefaultCode(car.getCarType());
        refreshPark(currentIndex, defaultCode);
        tv_car_info.setText(CarCoatHelper.getCarDisplayName(car));
        persistCar();
    }

    // 询问是否覆盖现有的车辆数据组
    public void confirmOverwriteGroup(int groupNo) {
        // Group 0 asks first: confirm (position 0) writes the set-group command for 0, any other
        // answer shows a toast and sends nothing. Other group numbers are written at once.
        if (groupNo == 0) {
            ActionDialog actionDialog = new ActionDialog();
            actionDialog.setMessage("是否覆盖现有的车辆数据组");
            actionDialog.setConfirmText("是");
            actionDialog.setCancelText("否");
            actionDialog.setCallback(new BaseDialog.ItemClickListener() {
                @Override
                public void onItemSelected(int position) {
                    if (position == 0) {
                        mainActivity.writeBytes(GcpCommands.buildSetGroupNo(groupNo));
                    } else {
                        ToastUtils.getInstance().showToast("未切换至新组");
                    }
                }
            });
            overwriteDialog = actionDialog;
            actionDialog.showAlert();
        } else {
            mainActivity.writeBytes(GcpCommands.buildSetGroupNo(groupNo));
        }
    }

    // 将数据刷新到对应部位
    private void refreshPark(int parkIndex, int defaultCode) {
        // Never in share mode, so it draws into the on-screen 2D or 3D overlay container.
        drawCoatViews(parkIndex, defaultCode, false);
    }

    /**
     * Clears the target container and adds one overlay per part: coat types 1 and 11 draw yellow,
     * 2 draws red, and any other type, such as -1 after a clear, draws nothing.
     */
    private void drawCoatViews(int parkIndex, int defaultCode, boolean shareMode) {
        RelativeLayout target = null;
        int viewMode = car.getState_2d_3d();
        // Share mode always renders the 2D layout into the export container, whatever the
        // on-screen mode; parkIndex and defaultCode only matter in the 3D branch.
        if (shareMode) {
            target = ly_2d_yellow_png;
            viewMode = 2;
        } else {
            target = viewMode == 2 ? ly_2d_yellow : ly_yellow;
        }
        // Returns without drawing when the chosen container is null.
        if (target == null) {
            return;
        }
        target.removeAllViews();
        if (viewMode == 2) {
            List<CarBean> carList = car.getCarList();
            for (CarBean carBean : carList) {
                int partPosition = carBean.getPartPosition();
                int coatType = carBean.getCoatType();
                switch (coatType) {
                    case 1:
                    case 11: {
                        CarCoatHelper.addOverlayImage(getActivity(), target, CarCoatHelper.getCarDrawableId(getActivity(), car.getCarType(), viewMode, "yellow", partPosition), iv_2d_body);
                        break;
                    }
                    case 2: {
                        CarCoatHelper.addOverlayImage(getActivity(), target, CarCoatHelper.getCarDrawableId(getActivity(), car.getCarType(), viewMode, "red", partPosition), iv_2d_body);
                        break;
                    }
                }
            }
        } else {
            List<CarBean> carList = car.getCarList();
            for (CarBean carBean : carList) {
                int partPosition = carBean.getPartPosition();
                int coatType = carBean.getCoatType();
                // forward comes from the selected part's index, not from this part, so every part
                // is drawn for the same side of the 3D body that refreshCarImage picked.
                boolean forward = CarCoatHelper.isWithinLimit(parkIndex, defaultCode, car.getCarType());
                // Positions 9, 0 and 18 also get an overlay from getAltCarDrawableId: type 1 adds
                // 9 on the forward side and 0 and 18 on the other, other types add only 0 and 18
                // when not forward. The alt index is 2 for position 9, 1 for 18 and 0 for 0.
                if ((car.getCarType() == 1 && (forward && partPosition == 9 || !forward && partPosition == 0 || !forward && partPosition == 18))
                        || (car.getCarType() != 1 && (!forward && partPosition == 0 || !forward && partPosition == 18))) {
                    int index = 0;
                    if (partPosition == 9) {
                        index = 2;
                    } else if (partPosition == 18) {
                        index = 1;
                    }
                    switch (coatType) {
                        case 1:
                        case 11: {
                            CarCoatHelper.addOverlayImage(getActivity(), target, CarCoatHelper.getAltCarDrawableId(getActivity(), car.getCarType(), viewMode, "yellow", index), iv_body);
                            break;
                        }
                        case 2: {
                            CarCoatHelper.addOverlayImage(getActivity(), target, CarCoatHelper.getAltCarDrawableId(getActivity(), car.getCarType(), viewMode, "red", index), iv_body);
                            break;
                        }
                    }
                }

                // Skips parts on the far side: with forward true a part outside
                // isWithinLimit(partPosition, defaultCode, -1) is left out, with forward false a
                // part inside it is; a part kept here may get both the alt overlay above and this
                // one.
                if (forward && !CarCoatHelper.isWithinLimit(partPosition, defaultCode, -1) || !forward && CarCoatHelper.isWithinLimit(partPosition, defaultCode, -1)) {
                    continue;
                }

                switch (coatType) {
                    case 1:
                    case 11: {
                        CarCoatHelper.addOverlayImage(getActivity(), target, CarCoatHelper.getCarDrawableId(getActivity(), car.getCarType(), viewMode, "yellow", partPosition), iv_body);
                        break;
                    }
                    case 2: {
                        CarCoatHelper.addOverlayImage(getActivity(), target, CarCoatHelper.getCarDrawableId(getActivity(), car.getCarType(), viewMode, "red", partPosition), iv_body);
                        break;
                    }
                }
            }
        }
    }

    // 部位已经变化刷新车辆图片
    private void refreshCarImage() {
        // Any redraw counts as a new part visit, so the next reading that replaces a sixth point
        // skips the gap check.
        firstReading = true;

        int viewMode = car.getState_2d_3d();
        int carType = car.getCarType();
        ImageView target = null;
        int defaultCode = CarCoatHelper.getDefaultCode(carType);

        // 2D mode sets the body by type and highlights in the 2D blue image; 3D mode picks the
        // car3dl-style or car3dr-style body by forward and leaves the body unchanged for a type
        // outside 1 to 3.
        if (viewMode == 2) {
            iv_2d_body.setImageResource(carType == 3 ? R.drawable.mpv2d : carType == 2 ? R.drawable.suv2d : R.drawable.car2d);
            target = iv_2d_blue;
        } else {
            boolean forward = CarCoatHelper.isWithinLimit(currentIndex, defaultCode, carType);
            target = iv_blue;
            if (carType == 1) {
                iv_body.setImageResource(forward ? R.drawable.car3dl : R.drawable.car3dr);
            } else if (carType == 2) {
                iv_body.setImageResource(forward ? R.drawable.suv3dl : R.drawable.suv3dr);
            } else if (carType == 3) {
                iv_body.setImageResource(forward ? R.drawable.mpv3dl : R.drawable.mpv3dr);
            }
        }
        CarBean carBean = car.getCarList().get(currentIndex);
        // An empty colour name asks CarCoatHelper for the plain highlight drawable of the selected
        // part's position.
        target.setImageResource(CarCoatHelper.getCarDrawableId(getActivity(), carType, viewMode, "", carBean.getPartPosition()));

        // 选中部位车漆刷新
        refreshPark(currentIndex, defaultCode);
        // Then marks the row, scrolls to it and refreshes the detail panel and B-pillar hint, so
        // calling this after any change to currentIndex or car type keeps every view in step.
        parkAdapter.setCheckedPosition(currentIndex);
        parkAdapter.notifyDataSetChanged();
        mRecyclerView.smoothScrollToPosition(currentIndex);
        updateDetail(car.getCarList().get(currentIndex).getCoatType());
        updateBPillarViews();
    }

    // 选中部位
    private void setCurrentIndex(int parkIndex) {
        // refreshCarImage is what sets firstReading back to true after a part change.
        this.currentIndex = parkIndex;
        refreshCarImage();
    }

    // 部位车图显示控制
    private void updateViewMode() {
        // Mode 2 shows the 2D containers and hides the 3D ones; any other value shows 3D.
        int mode = car.getState_2d_3d();
        tv_2d_3d.setText(mode == 2 ? "2D" : "3D");

        ly_body.setVisibility(mode == 2 ? View.GONE : View.VISIBLE);
        ly_blue.setVisibility(mode == 2 ? View.GONE : View.VISIBLE);
        ly_yellow.setVisibility(mode == 2 ? View.GONE : View.VISIBLE);

        ly_2d_body.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        ly_2d_blue.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);
        ly_2d_yellow.setVisibility(mode == 2 ? View.VISIBLE : View.GONE);

        refreshCarImage();
        // Persisting here stores the toggled mode; persistCar does nothing while a history record
        // is open.
        persistCar();
    }

    // 重置部位、车图、车详情
    private void resetCar() {
        // initParks appends one fresh CarBean per part name to the list left by car.clean().
        car.clean();
        initParks();
        ly_2d_yellow.removeAllViews();
        ly_yellow.removeAllViews();
        tv_value.setText("0.0");
        tv_value.setTextColor(getResources().getColor(R.color.color_ffffff));
        currentIndex = 0;
        // viewingHistory is cleared before persistCar so that this reset is written to PrefStore.
        viewingHistory = false;
        tv_car_info.setText("");
        persistCar();
    }

    private void updateBPillarViews() {
        int pos = car.getCarList().get(currentIndex).getPartPosition();
        // Part positions 4 and 14 show the B-pillar hint, in the Chinese or the other view by app
        // language; history records never show it.
        if (!viewingHistory && (pos == 4 || pos == 14)) {
            tv_b_pillar.setVisibility(GoApplication.getInstance().isChinese() ? View.GONE : View.VISIBLE);
            tv_b_pillar_zh.setVisibility(GoApplication.getInstance().isChinese() ? View.VISIBLE : View.GONE);
        } else {
            tv_b_pillar.setVisibility(View.GONE);
            tv_b_pillar_zh.setVisibility(View.GONE);
        }
    }

    // 选择车辆类型后构造车辆与其他处理
    private void setCarType(int type) {
        // Wipes every reading through resetCar, so index 0 becomes current, then restamps the time
        // when it is -1 and loads the two saved person fields from PrefStore.getPinggu.
        WindowUtils.dismissPopup(typePopup);
        car.setCarType(type);
        tv_car.setText(getString(type == 3 ? R.string.device_car_mpv : type == 2 ? R.string.device_car_suv : R.string.device_car_car));

        resetCar();
        if (car.getTime() == -1) {
            car.setTime(new Date().getTime());
        }
        tv_car_info.setText(CarCoatHelper.getCarDisplayName(car));
        PingguBean pinggu = PrefStore.getPinggu();
        // 将备注的车辆检测人信息设置进去
        if (pinggu != null) {
            car.setCar_pgr(pinggu.getPgr());
            car.setCar_pgdw(pinggu.getPgdw());
        }
        car.setCar_pdrq(DateFormatter.format(new Date().getTime(), "yyyy-MM-dd HH:mm:ss"));
        persistCar();
        refreshCarImage();

        // Tells a GCP4 device outside data mode which part is now selected; the write result is
        // not checked, since the local selection is already made.
        if (mainActivity.isGcp4Device() && !mainActivity.isDataMode()) {
            // 选择部位
            mainActivity.writeBytes(GcpCommands.buildPartSetting(CarCoatHelper.coatPartCodes[currentIndex]));
        }
    }

    private void initParks() {
        // Part names are reread from resources, and CarBean(i) is built with each index i from 0
        // to length minus 1.
        parkNames = getResources().getStringArray(R.array.park_name);
        for (int i = 0; i < parkNames.length; i++) {
            car.getCarList().add(new CarBean(i));
        }
        parkAdapter.setMode(car.getCarType());
        // Clean buttons stay visible for a live car; opening a history record hides them.
        parkAdapter.setCleanHidden(false);
        parkAdapter.notifyDataSetChanged();
    }

    // 选中部位的车详情刷新
    private void updateDetail(int coatType) {
        // coatType only sets the state text and colour; the number label, part name and six detail
        // slots come from the selected part itself.
        CarBean carBean = car.getCarList().get(currentIndex);
        String parkName = parkNames[carBean.getPartPosition()];
        tv_state.setText(CarCoatHelper.getCoatAllTip(coatType));
        tv_state.setTextColor(CarCoatHelper.getCoatLevelColor(coatType));
        tv_number.setText(CarCoatHelper.numberLabels[car.getCarList().get(currentIndex).getPartPosition()]);
        tv_part.setText(parkName);

        // 细节部分展示
        CarCoatHelper.updateCoatViews(car.getCarList().get(currentIndex).getValueList(), parkMarkViews, detailViews, detailValueViews, detailCoatViews);
    }

    // 清空特定部位车漆
    private void clearPark(int parkIndex) {
        // -1, from an unknown part code, is ignored.
        if (parkIndex == -1) {
            return;
        }
        CarBean carBean = car.getCarList().get(parkIndex);
        carBean.getValueList().clear();
        parkAdapter.notifyDataSetChanged();
        // -1 matches no branch in drawCoatViews, so the part loses its overlay; the detail panel
        // is refreshed only when the cleared part is selected, but overlays are redrawn for the
        // selected part's side either way.
        carBean.setCoatType(-1);
        persistCar();
        if (parkIndex == currentIndex) {
            updateDetail(-1);
        }
        refreshPark(currentIndex, CarCoatHelper.getDefaultCode(car.getCarType()));
    }

    // 车辆类型选择
    private PopupWindow typePopup;

    // 清空部位车漆数据
    private void onCleanClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the row's iv_clean child opens the prompt; the row index picks both the part and
        // its device code, unlike tv_clean, which uses currentIndex.
        if (view.getId() == R.id.iv_clean) {
            CarBean carBean = car.getCarList().get(position);
            ActionDialog dialog = createDialog();
            dialog.setMessage(getString(R.string.device_car_tip_clean_x_park, parkNames[carBean.getPartPosition()]));
            dialog.setCancelText(getString(R.string.dialog_cancel));
            dialog.setConfirmText(getString(R.string.dialog_ok));
            dialog.setCallback(new BaseDialog.ItemClickListener() {
                @Override
                public void onItemSelected(int choice) {
                    // 清空数据
                    createDialog().dismiss();
                    if (choice == 0) {
                        if (mainActivity.isGcp4Device() && !mainActivity.isDataMode()) {
                            if (mainActivity.writeBytes(GcpCommands.buildCleanData(new byte[][]{CarCoatHelper.coatPartCodes[position]}))) {
                                return;
                            }
                        }

                        clearPark(position);
                    }
                }
            });
            dialog.showAlert();
            // As with tv_clean, readings arriving while this prompt shows are dropped rather than
            // dismissing it.
            awaitingMeasure = false;
        }
    }

    // 选择部位
    private void onParkClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping the selected row does nothing.
        if (currentIndex == position) {
            return;
        }

        // For a live car on a GCP4 device outside data mode the part goes to the device first; a
        // write returning true leaves the selection to onMeasureData or the next live reading, and
        // a false one falls through to selecting here.
        if (mainActivity.isGcp4Device() && !mainActivity.isDataMode()) {
            if (!viewingHistory) {
                if (mainActivity.writeBytes(GcpCommands.buildPartSetting(CarCoatHelper.coatPartCodes[position]))) {
                    return;
                }
            }
        }

        selectPark(position);
    }

    private void restoreBackground() {
        // Undoes the 0.5 dimming that showCarTypePopup applies.
        WindowUtils.setWindowAlpha((BaseActivity) getActivity(), 1);
    }

    private void showNewCarTip(boolean infoSet) {
        // When infoSet is true the info dialog opens without sharing afterwards; both toasts
        // follow, the second asking to measure the first part name.
        if (infoSet) {
            showCarInfoDialog(false);
        }
        ToastUtils.getInstance().showToast(getString(R.string.device_car_tip_has_open_new_car));
        ToastUtils.getInstance().showToast(getString(R.string.device_car_tip_please_measuring, parkNames[0]));
    }

    private void selectPark(int newPosition) {
        // Ignores -1 and the already selected index, so a repeated report does not prompt again.
        if (newPosition == -1) {
            return;
        }

        if (currentIndex == newPosition) {
            return;
        }
        setCurrentIndex(newPosition);

        // 历史数据
        if (viewingHistory) {
            return;
        }

        // A part with six or more readings is not prompted and awaitingMeasure keeps its value;
        // otherwise the measure toast shows and awaitingMeasure becomes true.
        CarBean carBean = car.getCarList().get(newPosition);
        if (carBean.getValueList().size() >= 6) {
            return;
        }

        ToastUtils.getInstance().showToast(getString(R.string.device_car_tip_please_measuring, parkNames[carBean.getPartPosition()]));
        awaitingMeasure = true;
    }

    private void onHistorySelect(BaseQuickAdapter adapter, View view, int position) {
        // Toggles the row in the adapter's selection set, which both delete and open read.
        historyAdapter.toggleSelection(position);
        historyAdapter.notifyDataSetChanged();
    }

    private void onRenameClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the iv_image child renames; the custom dialog is prefilled with the current display
        // name.
        if (view.getId() == R.id.iv_image) {
            ActionDialog dialog = createDialog();
            dialog.setResult(CarCoatHelper.getCarDisplayName(carModels.get(position)));
            dialog.setCancelText(getString(R.string.dialog_cancel));
            dialog.setConfirmText(getString(R.string.dialog_ok));
            dialog.setCallback(new BaseDialog.ItemClickListener() {
                @Override
                public void onItemSelected(int index) {
                    // Index 0 is confirm: the typed text is saved on the model and in the
                    // database, then carModels is refilled in place, so the list object passed to
                    // CarModelAdapter is the one that changes.
                    if (index == 0) {
                        String newName = createDialog().getResult();
                        CarModel carModel = carModels.get(position);
                        carModel.setName(newName);
                        DBHelper.updateName(carModel.id, newName);
                        List<CarModel> newCarModels = DBHelper.queryCarList();
                        carModels.clear();
                        carModels.addAll(newCarModels);
                        if (historyAdapter != null) {
                            historyAdapter.notifyDataSetChanged();
                        }
                    }
                    // The dialog closes for either answer.
                    createDialog().dismiss();
                }
            });
            dialog.showCustom();
        }
    }

    /**
     * Single-method callback for the save-then-act flow; every call in this class passes true.
     */
    private interface ResultCallback {
        void onResult(boolean success);
    }

    // 处理车辆用户的保存选择
    private void onSaveChoice(ResultCallback callback, int choice) {
        // Choice 1 is the second item, save: the car is stored, the history list reloaded in place
        // and a new car started. Choice 0, do not save, starts a new car directly; any other value
        // only closes the dialog.
        if (choice == 1) {
            car.saveCar();
            List<CarModel> carModels = DBHelper.queryCarList();
            this.carModels.clear();
            this.carModels.addAll(carModels);
            if (historyAdapter != null) {
                historyAdapter.notifyDataSetChanged();
            }

            startNewCar(callback);
        } else if (choice == 0) {
            startNewCar(callback);
        }
        createDialog().dismiss();
    }


    /**
     * True after the user picks skip in the continue dialog; onMeasureData then clears it and
     * reopens that dialog for the part the device reports.
     */
    boolean waitingNext = false;

    // 执行询问后操作
    private void confirmSaveThen(ResultCallback callback) {
        // History records and cars without a time stamp have nothing to save, so the car is reset
        // and the callback runs at once.
        if (viewingHistory || car.getTime() == -1) {
            resetToDefaultCar();
            if (callback != null) {
                callback.onResult(true);
            }
        } else {
            // Scans for any part with at least one reading; only then is the user asked.
            boolean hasData = false;
            for (CarBean carBean : car.getCarList()) {
                if (carBean.getValueList().size() != 0) {
                    hasData = true;
                    break;
                }
            }
            if (!hasData) {
                resetToDefaultCar();
                if (callback != null) {
                    callback.onResult(true);
                }
                return;
            }
            ActionDialog dialog = createDialog();
            dialog.setTitle(getString(R.string.device_car_tip_is_save_data));
            dialog.setCancelable(true);
            dialog.setCallback(choice -> onSaveChoice(callback, choice));
            // Item 0 is do-not-save and item 1 is save, matching the choices onSaveChoice checks.
            dialog.showAlertItems(new String[]{getString(R.string.device_car_tip_no_save), getString(R.string.device_car_tip_save)});
        }
    }

    // 选择车辆类型
    private void onCarTypeSelected(boolean success) {
        // The flag is ignored; the popup opens over the car that was just reset.
        showCarTypePopup();
    }

    // 新车辆监测
    private void onNewCarSelected(boolean success) {
        // The flag decides whether the info dialog opens before the new-car toasts.
        showNewCarTip(success);
    }

    // 车辆历史数据
    private void onHistorySelected(boolean success) {
        // Opens history after the working car was reset or saved.
        showHistory();
    }

    // 开启新车辆, 提示保存数据后触发
    private void startNewCar(ResultCallback callback) {
        // On a GCP4 device outside data mode the reset and callback wait for onDataGroupSet after
        // the empty-group query; otherwise both happen at once.
        if (mainActivity.isGcp4Device() && !mainActivity.isDataMode()) {
            pendingCallback = callback;
            mainActivity.writeBytes(GcpCommands.queryNullDataGroup());
        } else {
            resetToDefaultCar();
            if (callback != null) {
                callback.onResult(true);
            }
        }
    }

    // 暂时保存显示数据
    private void persistCar() {
        // Skipped while a history record is open, so PrefStore keeps the live session rather than
        // the opened record.
        if (viewingHistory) {
            return;
        }
        // savedCar is reused and rebuilt from car each time; it is created here only when initData
        // found nothing stored.
        if (savedCar == null) {
            savedCar = new CarModel();
        }
        savedCar.build(car);
        PrefStore.setTempCarModel(savedCar);
    }

    private void showCarTypePopup() {
        // 车辆类型选择
        if (typePopup == null) {
            // Built on first use, 120 dp wide and focusable; its rows go through the tv_type cases
            // of clickListener.
            View view = getLayoutInflater().inflate(R.layout.view_car_select, new LinearLayout(getActivity()), false);
            typePopup = new PopupWindow(view, DensityUtils.dp2px(getActivity(), 120), ViewGroup.LayoutParams.WRAP_CONTENT, true);
            TextView tv_type_car = view.findViewById(R.id.tv_type_car);
            TextView tv_type_suv = view.findViewById(R.id.tv_type_suv);
            TextView tv_type_mpv = view.findViewById(R.id.tv_type_mpv);
            clickListener.attachTo(tv_type_car, tv_type_suv, tv_type_mpv);
            typePopup.setOnDismissListener(() -> restoreBackground());
        }
        // Dims the activity window to half opacity until the dismiss listener restores it.
        WindowUtils.setWindowAlpha((BaseActivity) getActivity(), 0.5f);
        typePopup.showAsDropDown(tv_car);
    }

    /**
     * Created with carModels the first time showHistory has records, and reused afterwards.
     */
    CarModelAdapter historyAdapter;

    // 车辆历史数据
    private void showHistory() {
        // The database is read only when the cached list is empty, so a loaded list is reused
        // until rename or save refills it.
        if (carModels == null || carModels.size() == 0) {
            carModels = DBHelper.queryCarList();
        }
        ActionDialog dialog;
        // With no records a plain alert replaces the list.
        if (carModels == null || carModels.size() == 0) {
            dialog = new ActionDialog();
            dialog.setContext(getActivity());
            dialog.setTitle(null);
            dialog.setMessage(getString(R.string.device_car_tip_no_history_data));
            dialog.setConfirmText(getString(R.string.dialog_ok));
        } else {
            // The list view is inflated once; its height is fixed at 330 dp when more than eight
            // records exist at that moment, otherwise it wraps its content.
            if (historyView == null) {
                historyView = getLayoutInflater().inflate(R.layout.view_base_rec, new LinearLayout(getActivity()), false);

                RecyclerView recyclerView = historyView.findViewById(R.id.rv);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
                lps.height = carModels.size() > 8 ? DensityUtils.dp2pxRound(getActivity(), 330) : LinearLayout.LayoutParams.WRAP_CONTENT;
                recyclerView.setLayoutParams(lps);
                historyAdapter = new CarModelAdapter(carModels);
                historyAdapter.setOnItemClickListener((adapter, view, position) -> onHistorySelect(adapter, view, position));
                historyAdapter.setOnItemChildClickListener((adapter, view, position) -> onRenameClick(adapter, view, position));
                recyclerView.setAdapter(historyAdapter);
            }
            dialog = new ActionDialog();
            historyDialog = dialog;
            dialog.setContext(getActivity());
            dialog.setTitle(getString(R.string.device_car_tip_history_car));
            // The cancel button opens and the confirm button deletes, so in the callback 0 means
            // delete, -1 open and -2 just dismisses.
            dialog.setCancelText(getString(R.string.device_car_tip_open));
            dialog.setConfirmText(getString(R.string.device_car_tip_delete));
            dialog.setCancelable(true);
            dialog.setCallback(new BaseDialog.ItemClickListener() {
                @Override
                public void onItemSelected(int position) {
                    switch (position) {
                        case 0: {  // 删除选中的历史数据
                            // Delete needs at least one selected row; a single selection names
                            // that car in the prompt.
                            Set<Integer> list = historyAdapter.getSelectedPositions();
                            if (list == null || list.size() == 0) {
                                ToastUtils.getInstance().showToast(getString(R.string.device_car_tip_select_car));
                            } else {

                                ActionDialog dialog = createDialog();
                                dialog.setMessage(list.size() == 1 ? getString(R.string.device_car_tip_is_delete_x, CarCoatHelper.getCarDisplayName(carModels.get(list.iterator().next()))) : getString(R.string.device_car_tip_is_delete));
                                dialog.setCancelText(getString(R.string.device_car_tip_no));
                                dialog.setConfirmText(getString(R.string.device_car_tip_yes));
                                dialog.setCallback(new BaseDialog.ItemClickListener() {
                                    @Override
                                    public void onItemSelected(int position) {
                                        createDialog().dismiss();
                                        // Position 0 is yes.
                                        if (position == 0) {
                                            // Selected positions are copied out of the set and
                                            // removed from the end of that copy; remove(int) with
                                            // intValue() removes by index rather than by Integer
                                            // value. A deleted record whose time equals the
                                            // working car's also resets the working car.
                                            List<Integer> selects = new ArrayList<>(list);
                                            for (int i = selects.size() - 1; i >= 0; i--) {
                                                CarModel carDelete = carModels.get(selects.get(i));
                                                if (car.getTime() == carDelete.getTime()) {
                                                    resetCar();
                                                    refreshCarImage();
                                                }
                                                carModels.remove(selects.get(i).intValue());
                                                DBHelper.delete(carDelete.id);
                                            }
                                            // The selection is reset, and the dialog closes when
                                            // the last record is gone.
                                            historyAdapter.toggleSelection(-1);
                                            historyAdapter.notifyDataSetChanged();
                                            if (carModels.size() == 0) {
                                                historyDialog.dismiss();
                                            }
                                        }
                                    }
                                });
                                dialog.showAlert();
                                return;
                            }
                            break;
                        }
                        case -1: {   // 开启历史数据
                            Set<Integer> integers = historyAdapter.getSelectedPositions();
                            if (integers == null || integers.size() == 0) {
                                ToastUtils.getInstance().showToast(getString(R.string.device_car_tip_select_car));
                            } else {
                                // resetCar runs while viewingHistory is still false, so PrefStore
                                // gets a cleared car while the record is open; the list is then
                                // emptied so build fills it from the record.
                                resetCar();

                                List<Integer> selectList = new ArrayList<>(integers);
                                car.getCarList().clear();
                                viewingHistory = true;
                                parkAdapter.setCleanHidden(true);
                                // With several rows selected only the last position in the copied
                                // selection is opened.
                                CarModel carModel = carModels.get(selectList.get(selectList.size() - 1));
                                car.build(carModel);
                                tv_car_info.setText(CarCoatHelper.getCarDisplayName(car));
                                tv_car.setText(getString(car.getCarType() == 3 ? R.string.device_car_mpv : car.getCarType() == 2 ? R.string.device_car_suv : R.string.device_car_car));
                                parkAdapter.setMode(car.getCarType());
                                parkAdapter.notifyDataSetChanged();
                                // updateViewMode redraws with the record's own 2D/3D mode; its
                                // persistCar does nothing now that viewingHistory is true.
                                updateViewMode();
                                refreshCarImage();
                                // Type and view-mode controls stay disabled until
                                // resetToDefaultCar re-enables them.
                                ly_car_type.setEnabled(false);
                                ly_2d_3d.setEnabled(false);
                                ToastUtils.getInstance().showToast(getString(R.string.device_car_tip_x_has_open, CarCoatHelper.getCarDisplayName(carModel)));
                                historyDialog.dismiss();
                                historyAdapter.toggleSelection(-1);
                                historyAdapter.notifyDataSetChanged();
                                return;
                            }
                            break;
                        }
                        case -2: {
                            historyDialog.dismiss();
                            break;
                        }
                    }
                }
            });
            dialog.setAnchorView(historyView);
        }
        dialog.showAlert();
    }

    View historyView;

    // 车辆信息备注
    private void showCarInfoDialog(boolean confirmNew) {
        // A fresh view is inflated on each call and prefilled from car; the two mileage fields go
        // through the shared number format.
        View infoView = getLayoutInflater().inflate(R.layout.view_car_info, new LinearLayout(getActivity()), false);
        ((EditText) infoView.findViewById(R.id.et_car_cpxh)).setText(car.getCar_cpxh());
        ((EditText) infoView.findViewById(R.id.et_car_pzhm)).setText(car.getCar_pzhm());
        ((EditText) infoView.findViewById(R.id.et_car_cjh)).setText(car.getCar_cjh());
        ((EditText) infoView.findViewById(R.id.et_car_xslc_yb)).setText(NumberFormats.getNumberFormat().format(car.getCar_xslc_yb()));
        ((EditText) infoView.findViewById(R.id.et_car_xslc_td)).setText(NumberFormats.getNumberFormat().format(car.getCar_xslc_td()));
        ((EditText) infoView.findViewById(R.id.et_car_csys)).setText(car.getCar_csys());
        ((EditText) infoView.findViewById(R.id.et_car_czxm)).setText(car.getCar_czxm());
        ((EditText) infoView.findViewById(R.id.et_car_pgr)).setText(car.getCar_pgr());
        ((EditText) infoView.findViewById(R.id.et_car_pgdw)).setText(car.getCar_pgdw());
        ((EditText) infoView.findViewById(R.id.et_car_pdrq)).setText(car.getCar_pdrq());
        ActionDialog dialog = new ActionDialog();
        infoDialog = dialog;
        dialog.setContext(getActivity());
        dialog.setTitle(getString(R.string.car_info));
        // The skip label is filled with an empty part name.
        dialog.setCancelText(getString(R.string.device_car_tip_skip_x, ""));
        dialog.setConfirmText(getString(R.string.dialog_ok));
        dialog.setCancelable(true);
        dialog.setCallback(new BaseDialog.ItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                infoDialog.dismiss();
                // Position 0 is confirm; only then are the fields copied back into car.
                if (position == 0) {
                    car.setCar_cpxh(((EditText) infoView.findViewById(R.id.et_car_cpxh)).getText().toString());
                    car.setCar_pzhm(((EditText) infoView.findViewById(R.id.et_car_pzhm)).getText().toString());
                    car.setCar_cjh(((EditText) infoView.findViewById(R.id.et_car_cjh)).getText().toString());
                    String car_xslc_yb = ((EditText) infoView.findViewById(R.id.et_car_xslc_yb)).getText().toString();
                    String car_xslc_td = ((EditText) infoView.findViewById(R.id.et_car_xslc_td)).getText().toString();
                    // Blank mileage becomes 0; other text is parsed with Double.parseDouble.
                    car.setCar_xslc_yb(TextUtils.isEmpty(car_xslc_yb) ? 0 : Double.parseDouble(car_xslc_yb));
                    car.setCar_xslc_td(TextUtils.isEmpty(car_xslc_td) ? 0 : Double.parseDouble(car_xslc_td));
                    car.setCar_csys(((EditText) infoView.findViewById(R.id.et_car_csys)).getText().toString());
                    car.setCar_czxm(((EditText) infoView.findViewById(R.id.et_car_czxm)).getText().toString());
                    car.setCar_pgr(((EditText) infoView.findViewById(R.id.et_car_pgr)).getText().toString());
                    car.setCar_pgdw(((EditText) infoView.findViewById(R.id.et_car_pgdw)).getText().toString());
                    car.setCar_pdrq(((EditText) infoView.findViewById(R.id.et_car_pdrq)).getText().toString());
                    // car.update() runs before persistCar, then the name label is refreshed.
                    car.update();
                    persistCar();
                    tv_car_info.setText(CarCoatHelper.getCarDisplayName(car));
                    // The two person fields are stored in PrefStore so that setCarType and
                    // resetToDefaultCar prefill them for the next car.
                    PingguBean pinggu = new PingguBean();
                    pinggu.setPgr(car.getCar_pgr());
                    pinggu.setPgdw(car.getCar_pgdw());
                    // 将备注的车辆检测人信息设置进去
                    PrefStore.setPinggu(pinggu);
                }
                // With confirmNew the share flow resumes whichever button was pressed.
                if (confirmNew) {
                    checkPermissionAndShare();
                }
            }
        });
        dialog.setAnchorView(infoView);
        dialog.showAlert();
        infoDialog.setEnabled(false);
    }

    // 询问继续检测下一部位数据
    private void showContinueDialog(String parkName) {
        // 是否是最后一个
        if (currentIndex == car.getCarList().size() - 1) {
            // The last part has no next one to offer, so only a toast shows.
            ToastUtils.getInstance().showToast(getString(R.string.device_car_tip_last_park));
            return;
        }
        // Three items, by position: 0 continue to the next part, 1 stay on this one, 2 skip the
        // next part; the first and third both name the part after currentIndex.
        String[] items = {getString(R.string.device_car_tip_continue_x, parkNames[car.getCarList().get(currentIndex + 1).getPartPosition()]),
                getString(R.string.device_car_tip_stay_x, parkName),
                getString(R.string.device_car_tip_skip_x, parkNames[car.getCarList().get(currentIndex + 1).getPartPosition()])};
        continueDialog = new ActionDialog();
        continueDialog.setEnabled(false);
        continueDialog.setContext(getActivity());
        continueDialog.setTitle(getString(R.string.device_car_tip_please_select));
        continueDialog.setCancelText("-1");
        continueDialog.setCallback(new BaseDialog.ItemClickListener() {
            @Override
            public void onItemSelected(int position) {
                continueDialog.dismiss();
                // Continue: on a live GCP4 device outside data mode the next part code is written
                // and a true result leaves the move to onMeasureData; otherwise the next part is
                // selected here.
                if (position == 0) {
                    waitingNext = false;
                    // 选择部位同步到设备
                    if (mainActivity.isGcp4Device() && !mainActivity.isDataMode()) {
                        if (!viewingHistory) {
                            if (mainActivity.writeBytes(GcpCommands.buildPartSetting(CarCoatHelper.coatPartCodes[currentIndex + 1]))) {
                                return;
                            }
                        }
                    }

                    // 继续检测下一部位
                    selectPark(currentIndex + 1);
                } else if (position == 1) {
                    waitingNext = false;
                } else if (position == 2) {
                    // Skip sets waitingNext so onMeasureData reopens this dialog. Locally it
                    // selects the next part and asks again from there: from index 2 it selects 3
                    // and offers continue to 4, stay on 3 or skip 4.
                    waitingNext = true;
                    // 选择部位同步到设备
                    if (mainActivity.isGcp4Device() && !mainActivity.isDataMode()) {
                        if (!viewingHistory) {
                            if (mainActivity.writeBytes(GcpCommands.buildPartSetting(CarCoatHelper.coatPartCodes[currentIndex + 1]))) {
                                return;
                            }
                        }
                    }

                    // 继续检测下一部位
                    selectPark(currentIndex + 1);
                    showContinueDialog(parkNames[car.getCarList().get(currentIndex).getPartPosition()]);
                }
            }
        });
        continueDialog.showActionSheet(items);
    }

    public void onMeasureData(byte[] part) {
        // indexOfCoatPart returns -1 for an unknown part, which selectPark ignores and which leaves
        // a pending skip waiting.
        int parkIndex = CarCoatHelper.indexOfCoatPart(part);
        selectPark(parkIndex);
        // Any open continue dialog closes before a pending skip reopens it for the reported part.
        if (continueDialog != null && continueDialog.isShowing()) {
            continueDialog.dismiss();
        }
        if (waitingNext && parkIndex != -1) {
            waitingNext = false;
            showContinueDialog(parkNames[car.getCarList().get(parkIndex).getPartPosition()]);
        }
    }

    @Override
    public void onDetach() {
        // Releases what initData and showShareView set up; unregistering here pairs with the
        // register call in initData.
        if (shareHelper != null) {
            shareHelper.release();
        }

        WindowUtils.dismissPopup(typePopup);
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    // 部位车漆信息分享
    private void showShareView() {
        if (shareHelper == null) {
            shareHelper = new ShareExporter((BaseActivity) getActivity());
        }
        int carType = car.getCarType();
        // The export always uses the 2D body and numbered drawings for the car type.
        iv_2d_body_png.setImageResource(carType == 3 ? R.drawable.mpv2d : carType == 2 ? R.drawable.suv2d : R.drawable.car2d);
        iv_2d_body_number.setImageResource(carType == 3 ? R.drawable.mpv2dnumber : carType == 2 ? R.drawable.suv2dnumber : R.drawable.car2dnumber);

        // Overlays are drawn in share mode into the export container, which is then captured and
        // handed to the export dialog together with car.
        drawCoatViews(currentIndex, -1, true);
        shareHelper.captureView(ly_share_png);
        shareHelper.showExportDialog(null, car);
    }

    @Subscribe
    public void onEventMainThread(Event event) {
        LogHelper.log("---------- 页面处理GCP实时数据 -----------" + viewingHistory + "，  " + !isVisible() + "，   " + createDialog().isShowing() + "，  " + awaitingMeasure);
        // Readings are dropped while a history record is open or the fragment is not visible.
        if (viewingHistory) {  // 查看历史数据状态
            return;
        }

        if (!isVisible()) {
            return;
        }

        // While the createDialog dialog shows, a reading is dropped unless awaitingMeasure is set,
        // in which case the dialog closes and the reading is used; a showing continue dialog
        // always drops it.
        if (createDialog().isShowing()) {
            // 非强制测量还在对话框
            if (!awaitingMeasure) {
                return;
            } else {
                createDialog().dismiss();
            }
        }
        if (continueDialog != null && continueDialog.isShowing()) {
            return;
        }

        if (Event.EVENT_SYNC_DATA_LIVE == event.getEventType()) {   // 实时车辆车漆数据
            LiveDataBean liveDataBean = (LiveDataBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_LIVE_DATA", LiveDataBean.class);
            if (liveDataBean == null) {
                return;
            }
            // For GCP4 outside data mode the reading names its part: an unknown part drops it, and
            // a different part is selected first so the value lands there.
            if ("gcp4".equals(liveDataBean.getTypeDevice()) && !mainActivity.isDataMode()) {
                // 选择正确的部位
                int index = CarCoatHelper.indexOfCoatPart(liveDataBean.getPart());
                if (index == -1) {
                    return;
                }

                if (index != currentIndex) {
                    selectPark(index);
                }
            }

            // Parts that CarCoatHelper.isSpecialCoat flags for this car type get a toast and no
            // stored value.
            if (CarCoatHelper.isSpecialCoat(currentIndex, car.getCarType())) {
                ToastUtils.getInstance().showCustomToast(getString(R.string.device_car_tip_car_d));
                return;
            }

            // 厚度值
            float value = liveDataBean.getValue();
            tv_fe.setText(LabelFormatter.getCarTypeLabel(liveDataBean.getType()));
            // A negative value only triggers a toast; it is still stored below.
            if (value < 0) {
                ToastUtils.getInstance().showToast(getString(R.string.device_car_tip_confirm_device));
            }
            CarBean carBean = car.getCarList().get(currentIndex);
            List<CarBean.ValueBean> valueBeanList = carBean.getValueList();
            // 最后一个部位6个点都完毕后不再接受
            if (currentIndex == car.getCarList().size() - 1 && valueBeanList.size() == 6) {
                ToastUtils.getInstance().showToast(getString(R.string.device_car_tip_last_park));
                return;
            }
            boolean replace = false;           // 是否替换
            if (valueBeanList.size() == 6) {   // 替换最后一个点
                // The last of six points is replaced by this reading once the gap check below
                // keeps it.
                replace = true;
            }
            int uid = liveDataBean.getDataCnt();
            // 非GCP4设备：与上一条数据的序号不连续时同步数据
            if (!"gcp4".equals(liveDataBean.getTypeDevice())) {
                // For non-GCP4 devices outside data mode the gap check runs unless this is the
                // first reading since a redraw and replaces the sixth point. A count more than one
                // past the last stored makes t1b request the gap and other devices start a sync,
                // and the reading is not stored: last 10 and new 13 requests 11 to 13, new 11 is
                // stored.
                if (!mainActivity.isDataMode()) {
                    if (!firstReading || !replace) {
                        if (valueBeanList.size() > 0) {
                            CarBean.ValueBean valueBean = valueBeanList.get(valueBeanList.size() - 1);
                            if (uid - valueBean.getDataCnt() > 1) {
                                if ("t1b".equals(liveDataBean.getTypeDevice())) {
                                    mainActivity.requestRange(valueBean.getDataCnt() + 1, uid);
                                } else {
                                    mainActivity.startSync();
                                }
                                return;
                            }
                        }
                    }
                }
            }
            if (replace) {
                // Index 5 is the sixth point, so the new reading takes its place at the end.
                valueBeanList.remove(5);
            }
            firstReading = false;
            CarBean.ValueBean valueBean = new CarBean.ValueBean(uid, value, liveDataBean.getType());
            valueBeanList.add(valueBean);
            parkAdapter.notifyDataSetChanged();
            mRecyclerView.smoothScrollToPosition(currentIndex);
            // The large value shows the reading's own colour, while the part status is recomputed
            // from all its points.
            tv_value.setText(ParserUtils.buildValue(value, 0));
            int color = CarCoatHelper.getCoatSummaryColor(valueBean.getCoatType());
            tv_value.setTextColor(color);

            int coatType = CarCoatHelper.getOverallCoatStatus(valueBeanList);
            carBean.setCoatType(coatType);
            updateDetail(coatType);
            int defaultCode = CarCoatHelper.getDefaultCode(car.getCarType());
            refreshPark(currentIndex, defaultCode);

            // 测量数据是否完毕
            if (valueBeanList.size() == 6) {
                if (!replace) {
                    showContinueDialog(parkNames[carBean.getPartPosition()]);
                }
            }
            // The first stored reading stamps the car, so from then on confirmSaveThen may offer
            // to save.
            if (car.getTime() == -1) {
                car.setTime(new Date().getTime());
            }
            tv_car_info.setText(CarCoatHelper.getCarDisplayName(car));
            persistCar();
            LogHelper.log("---------- 页面处理GCP实时数据结束 -----------");
        } else if (Event.EVENT_SYNC_DATA_T1B_PART == event.getEventType()) {   // 蓝牙同步数据T1b
            // Synced values are appended after the last stored one, numbered on from its count;
            // the part must already hold a reading, as it does whenever the gap check above asked
            // for the range. Nothing caps the list at six here.
            SyncDataBean syncDataBean = (SyncDataBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_DATA_T1B_PART", SyncDataBean.class);
            if (syncDataBean == null) {
                return;
            }
            CarBean carBean = car.getCarList().get(currentIndex);
            List<CarBean.ValueBean> valueBeanList = carBean.getValueList();
            int uid = valueBeanList.get(valueBeanList.size() - 1).getDataCnt();
            List<SyncDataBean.ValueBean> valueBeans = syncDataBean.getDataList();
            for (SyncDataBean.ValueBean valueBean : valueBeans) {
                uid++;
                valueBeanList.add(new CarBean.ValueBean(uid, valueBean.getValue().floatValue(), valueBean.getType()));
            }
            firstReading = false;
            parkAdapter.notifyDataSetChanged();

            int coatType = CarCoatHelper.getOverallCoatStatus(valueBeanList);
            carBean.setCoatType(coatType);
            updateDetail(coatType);
            int defaultCode = CarCoatHelper.getDefaultCode(car.getCarType());
            refreshPark(currentIndex, defaultCode);

            // Six or more points open the continue prompt, even when the sync pushed the count
            // past six.
            if (valueBeanList.size() >= 6) {
                showContinueDialog(parkNames[carBean.getPartPosition()]);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Coming back to the fragment counts as a new visit for the gap check.
        firstReading = true;
        super.onHiddenChanged(hidden);
    }

    // GCP4 同步所有车辆数据返回
    public void onSyncCarData(Gcp4CarSyncDataBean carSyncDataBean) {
        LogHelper.log("----------------同步所有车辆数据返回");
        // Only parts named in the report change: each known part's readings are replaced, unknown
        // codes are skipped, and a part with no data list is left empty without its status being
        // recomputed.
        ArrayList<Gcp4CarSyncDataBean.PartDataBean> partDataBeanList = carSyncDataBean.getPartDataBeanList();
        if (partDataBeanList == null) {
            return;
        }
        for (Gcp4CarSyncDataBean.PartDataBean partDataBean : partDataBeanList) {
            int position = CarCoatHelper.indexOfCoatPart(partDataBean.getPart());
            if (position == -1) {
                continue;
            }
            // 清空之前数据
            car.getCarList().get(position).getValueList().clear();
            ArrayList<Gcp4CarSyncDataBean.PartDataBean.DataBean> dataBeanList = partDataBean.getPartDataBeanList();
            if (dataBeanList == null) {
                continue;
            }
            for (Gcp4CarSyncDataBean.PartDataBean.DataBean dataBean : dataBeanList) {
                // Synced values get sequence number 0.
                car.getCarList().get(position).getValueList().add(new CarBean.ValueBean(0, dataBean.getValue(), dataBean.getType()));
            }
            int coatType = CarCoatHelper.getOverallCoatStatus(car.getCarList().get(position).getValueList());
            car.getCarList().get(position).setCoatType(coatType);
        }

        parkAdapter.notifyDataSetChanged();

        updateDetail(car.getCarList().get(currentIndex).getCoatType());
        int defaultCode = CarCoatHelper.getDefaultCode(car.getCarType());
        refreshPark(currentIndex, defaultCode);
        // After redrawing, the device is asked for part info and the large value is reset to 0.0
        // in white.
        mainActivity.writeBytes(GcpCommands.queryPartInfo());
        tv_unit.setText(LabelFormatter.getUnitLabel(ParserUtils.unit));
        tv_value.setText("0.0");
        tv_value.setTextColor(getResources().getColor(R.color.color_ffffff));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Shows the share view once the storage permission result is accepted.
        if (PermissionUtils.onStoragePermissionResult(getActivity(), requestCode, permissions, grantResults)) {
            showShareView();
        }
    }

    @Override
    public void onStop() {
        // As in onHiddenChanged, the next visit starts with firstReading true.
        firstReading = true;
        super.onStop();
    }

    public void syncDevice() {
        // Only a GCP4 device outside data mode is reset.
        if (mainActivity.isGcp4Device() && !mainActivity.isDataMode()) {
            mainActivity.resetDevice();
        }
    }

    /**
     * While the info dialog shows, the keyboard height is turned into an offset by
     * DensityUtils.keyboardOffset and passed to setSelectedIndex; 0 is passed once the keyboard
     * hides.
     */
    private KeyboardWatcher.KeyboardListener deviceListener = new KeyboardWatcher.KeyboardListener() {
        @Override
        public void onKeyboardHidden(int height) {
            if (infoDialog != null && infoDialog.isShowing()) {
                infoDialog.setSelectedIndex(0);
            }
        }

        @Override
        public void onKeyboardShown(int height) {
            if (infoDialog != null && infoDialog.isShowing()) {
                infoDialog.setSelectedIndex(DensityUtils.keyboardOffset(height));
            }
        }
    };

    @BindView(R.id.tv_new_car)
    TextView tv_new_car;
    @BindView(R.id.tv_history)
    TextView tv_history;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.tv_car)
    TextView tv_car;
    @BindView(R.id.tv_car_info)
    TextView tv_car_info;
    /**
     * Captured as the share image after showShareView draws into its overlay container.
     */
    @BindView(R.id.ly_share_png)
    RelativeLayout ly_share_png;
    @BindView(R.id.tv_car_share)
    TextView tv_car_share;
    @BindView(R.id.tv_edit)
    TextView tv_edit;
    @BindView(R.id.tv_clean)
    TextView tv_clean;
    @BindView(R.id.ly_car_type)
    LinearLayout ly_car_type;
    @BindView(R.id.ly_2d_3d)
    LinearLayout ly_2d_3d;
    @BindView(R.id.tv_2d_3d)
    TextView tv_2d_3d;
    @BindView(R.id.ly_2d_body)
    RelativeLayout ly_2d_body;
    @BindView(R.id.ly_2d_blue)
    RelativeLayout ly_2d_blue;
    /**
     * On-screen 2D overlay container that drawCoatViews clears and refills.
     */
    @BindView(R.id.ly_2d_yellow)
    RelativeLayout ly_2d_yellow;
    // 2d图像边对应蓝色和黄色显示
    @BindView(R.id.iv_2d_body)
    ImageView iv_2d_body;
    @BindView(R.id.iv_2d_blue)
    ImageView iv_2d_blue;
    @BindView(R.id.iv_2d_body_png)
    ImageView iv_2d_body_png;
    /**
     * Share-mode overlay target for drawCoatViews.
     */
    @BindView(R.id.ly_2d_yellow_png)
    RelativeLayout ly_2d_yellow_png;
    @BindView(R.id.iv_2d_body_number)
    ImageView iv_2d_body_number;
    @BindView(R.id.tv_value)
    TextView tv_value;
    @BindView(R.id.tv_unit)
    TextView tv_unit;

    @BindView(R.id.ly_body)
    RelativeLayout ly_body;
    @BindView(R.id.ly_blue)
    RelativeLayout ly_blue;
    /**
     * On-screen 3D overlay container that drawCoatViews clears and refills.
     */
    @BindView(R.id.ly_yellow)
    RelativeLayout ly_yellow;
    @BindView(R.id.iv_body)
    ImageView iv_body;
    /**
     * 3D highlight for the selected part, set in refreshCarImage.
     */
    @BindView(R.id.iv_blue)
    ImageView iv_blue;
    @BindView(R.id.tv_b_pillar)
    TextView tv_b_pillar;
    @BindView(R.id.tv_b_pillar_zh)
    TextView tv_b_pillar_zh;

    @BindView(R.id.ly_car)
    RelativeLayout ly_car;
    /**
     * Shows the label for the reading type of the last live value.
     */
    @BindView(R.id.tv_fe)
    TextView tv_fe;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.tv_part)
    TextView tv_part;
    @BindView(R.id.tv_state)
    TextView tv_state;   // 部位状态（正常、异常等）

    /**
     * detailValueViews and detailCoatViews are built from these in initData.
     */
    @BindView(R.id.tv_detail_value_1)
    TextView tv_detail_value_1;
    @BindView(R.id.tv_detail_value_2)
    TextView tv_detail_value_2;
    @BindView(R.id.tv_detail_value_3)
    TextView tv_detail_value_3;
    @BindView(R.id.tv_detail_value_4)
    TextView tv_detail_value_4;
    @BindView(R.id.tv_detail_value_5)
    TextView tv_detail_value_5;
    @BindView(R.id.tv_detail_value_6)
    TextView tv_detail_value_6;
    @BindView(R.id.tv_detail_coat_1)
    TextView tv_detail_coat_1;
    @BindView(R.id.tv_detail_coat_2)
    TextView tv_detail_coat_2;
    @BindView(R.id.tv_detail_coat_3)
    TextView tv_detail_coat_3;
    @BindView(R.id.tv_detail_coat_4)
    TextView tv_detail_coat_4;
    @BindView(R.id.tv_detail_coat_5)
    TextView tv_detail_coat_5;
    @BindView(R.id.tv_detail_coat_6)
    TextView tv_detail_coat_6;

    /**
     * parkMarkViews is built from view_1 to view_6 in initData.
     */
    @BindView(R.id.view_1)
    View view_1;
    @BindView(R.id.view_2)
    View view_2;
    @BindView(R.id.view_3)
    View view_3;
    @BindView(R.id.view_4)
    View view_4;
    @BindView(R.id.view_5)
    View view_5;
    @BindView(R.id.view_6)
    View view_6;

    /**
     * detailViews is built from these six in initData.
     */
    @BindView(R.id.view_detail_1)
    View view_detail_1;
    @BindView(R.id.view_detail_2)
    View view_detail_2;
    @BindView(R.id.view_detail_3)
    View view_detail_3;
    @BindView(R.id.view_detail_4)
    View view_detail_4;
    @BindView(R.id.view_detail_5)
    View view_detail_5;
    @BindView(R.id.view_detail_6)
    View view_detail_6;
}

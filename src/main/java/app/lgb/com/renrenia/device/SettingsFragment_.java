/*
 * Settings screen for a bound device. Four toggles show and write the ring and vibrate switches
 * held by AlarmNotifier. The bound row either starts device selection or opens a confirm dialog
 * that lists stored device info and clears stored preferences. The privacy row opens
 * PrivacyActivity. The correction row shows a bottom popup whose start button sends
 * GcpCommands.queryDeviceSetup() bytes through MainActivity. The popup is kept in a field so that
 * onDestroy and onHiddenChanged can dismiss it.
 */
package app.lgb.com.renrenia.device;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.lgb.com.renrenia.global.AlarmNotifier;
import app.lgb.com.renrenia.global.PrefStore;
import app.lgb.com.renrenia.global.PreferenceStore;
import app.lgb.com.renrenia.splash.DeviceActivity;
import app.lgb.com.renrenia.splash.PrivacyActivity;

import butterknife.BindView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.renrenia.sdk.bean.InfoDataBean;
import com.lgb.renrenia.R;

import gcp.protocol.GcpCommands;
import app.listener.OnSingleClickListener;

import app.base.BaseFragment;
import app.util.SweetDialogHelper;
import app.util.WindowUtils;

public class SettingsFragment_ extends BaseFragment implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.tb_measure_ring)
    ToggleButton tb_measure_ring;
    @BindView(R.id.tb_measure_vibrate)
    ToggleButton tb_measure_vibrate;
    @BindView(R.id.tb_warn_ring)
    ToggleButton tb_warn_ring;
    @BindView(R.id.tb_warn_vibrate)
    ToggleButton tb_warn_vibrate;

    @BindView(R.id.ly_bound)
    RelativeLayout ly_bound;          //解绑设备
    @BindView(R.id.tv_bound)
    TextView tv_bound;
    @BindView(R.id.tv_privacy)
    TextView tv_privacy;              //隐私政策
    @BindView(R.id.ly_correct)
    RelativeLayout ly_correct;
    @BindView(R.id.ly_content)
    RelativeLayout ly_content;

    private SweetDialogHelper unboundDialog;
    private String boundAddress;
    private PopupWindow correctPopup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_settings;
    }

    @Override
    public void initData() {
        // The listeners are attached before the initial setChecked calls. Any toggle whose stored
        // value differs from its layout default therefore fires onCheckedChanged and writes that
        // same value back to AlarmNotifier.
        tb_measure_ring.setOnCheckedChangeListener(this);
        tb_measure_vibrate.setOnCheckedChangeListener(this);
        tb_warn_ring.setOnCheckedChangeListener(this);
        tb_warn_vibrate.setOnCheckedChangeListener(this);
        tb_measure_ring.setChecked(AlarmNotifier.getInstance().isMeasureRing());
        tb_measure_vibrate.setChecked(AlarmNotifier.getInstance().isMeasureVibrator());
        tb_warn_ring.setChecked(AlarmNotifier.getInstance().isWarningRing());
        tb_warn_vibrate.setChecked(AlarmNotifier.getInstance().isWarningVibrator());
        // One listener serves all three rows and dispatches on the clicked view's id.
        viewClickListener.attachTo(ly_bound, tv_privacy, ly_correct);

        unboundDialog = new SweetDialogHelper(getActivity());
        // Read once here; the click handler uses this cached copy, not a fresh read of PrefStore.
        boundAddress = PrefStore.getBoundMac();
        // The address is formatted into the settings_bound string resource.
        tv_bound.setText(getString(R.string.settings_bound, boundAddress));
    }

    /**
     * Field initializer, so it exists before initData attaches it.
     */
    private OnSingleClickListener viewClickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.ly_bound:
                    // With no bound address, preferences are cleared and DeviceActivity starts at
                    // once with no dialog. Unlike the confirm path, the host activity is not
                    // finished.
                    if(TextUtils.isEmpty(boundAddress)) {
                        PrefStore.clearPrefs();
                        startActivity(new Intent(getActivity(), DeviceActivity.class));
                    } else {
                        StringBuilder content = new StringBuilder();
                        // If no InfoDataBean is stored, the dialog shows only the unbound prompt.
                        // Otherwise it shows four "label + value" lines, each ending in a newline,
                        // ahead of the prompt.
                        InfoDataBean infoDataBean = (InfoDataBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_INFO_DATA", InfoDataBean.class);
                        if (null != infoDataBean) {
                            content.append(getString(R.string.settings_info_Model)).append(infoDataBean.getMD()).append("\n");
                            content.append(getString(R.string.settings_info_Serial)).append(infoDataBean.getSN()).append("\n");
                            content.append(getString(R.string.settings_info_Hardware_version)).append(infoDataBean.getHV()).append("\n");
                            content.append(getString(R.string.settings_info_Software_version)).append(infoDataBean.getSV()).append("\n");
                        }
                        content.append(getString(R.string.dialog_unbound_content));
                        unboundDialog.showConfirm(getString(R.string.dialog_unbound_title),
                                content.toString(), new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        // Dismiss, clear preferences, open DeviceActivity, then
                                        // finish the host so the settings screen is not left
                                        // behind it.
                                        unboundDialog.dismissDialog();
                                        PrefStore.clearPrefs();
                                        startActivity(new Intent(getActivity(), DeviceActivity.class));
                                        getActivity().finish();
                                    }
                                });
                    }
                    break;

                case R.id.tv_privacy://隐私政策
                    startActivity(new Intent(getActivity(), PrivacyActivity.class));
                    break;

                case R.id.ly_correct:   //调零
                    showCorrectPopup();
                    break;

                default:
                    break;
            }
        }
    };

    private void showCorrectPopup() {
        // A throwaway LinearLayout with attachToRoot false gives the root layout params without
        // attaching it anywhere.
        View correctView = getLayoutInflater().inflate(R.layout.view_setting_correct, new LinearLayout(getActivity()), false);

        TextView tv_start_correct = correctView.findViewById(R.id.tv_start_correct);     //开始调零
        TextView tv_cancel = correctView.findViewById(R.id.tv_cancel);     //取消
        RelativeLayout ly_gray = correctView.findViewById(R.id.ly_gray);     //灰色

        // Kept in a field so the lifecycle callbacks below can dismiss it.
        correctPopup = WindowUtils.createPopup(correctView);
        correctPopup.showAtLocation(ly_content, Gravity.BOTTOM, 0, 0);

        new OnSingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                switch (v.getId()) {
                    // The backdrop and cancel only dismiss; start sends the query, then dismisses.
                    // Any other id returns without dismissing.
                    case R.id.ly_gray:
                    case R.id.tv_cancel:
                        break;
                    case R.id.tv_start_correct:
                        ((MainActivity) getActivity()).writeBytes(GcpCommands.queryDeviceSetup());
                        break;
                    default:
                        return;
                }
                WindowUtils.dismissPopup(correctPopup);
            }
        }.attachTo(tv_start_correct, tv_cancel, ly_gray);
    }

    @Override
    public void onDestroy() {
        // correctPopup is still null if the popup was never opened, and is passed as is.
        WindowUtils.dismissPopup(correctPopup);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs on both hide and show, so an open popup does not survive a visibility change.
        WindowUtils.dismissPopup(correctPopup);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Any other id falls through with no change.
        switch (buttonView.getId()) {
            case R.id.tb_measure_ring:
                AlarmNotifier.getInstance().setMeasureRing(isChecked);
                break;
            case R.id.tb_measure_vibrate:
                AlarmNotifier.getInstance().setMeasureVibrator(isChecked);
                break;
            case R.id.tb_warn_ring:
                AlarmNotifier.getInstance().setWarningRing(isChecked);
                break;
            case R.id.tb_warn_vibrate:
                AlarmNotifier.getInstance().setWarningVibrator(isChecked);
                break;
        }
    }
}

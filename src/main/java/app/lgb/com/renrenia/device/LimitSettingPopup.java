/*
 * Builds and shows a bottom popup for editing four limit values and the alarm switch, seeded from
 * sync and setting objects stored in PreferenceStore. Each limit field sends its value to the
 * device through activity.writeBytes when it loses focus, and toggling the switch sends the switch
 * command right away. The static skipUpdates flag is shared by the popup, the switch listener and
 * the focus handler, and decides whether a focus loss sends anything. Opening returns null when no
 * sync data is stored.
 */
package app.lgb.com.renrenia.device;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import app.lgb.com.renrenia.global.PreferenceStore;

import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.bean.SyncSetBean;
import com.renrenia.sdk.util.DecimalUtil;
import com.lgb.renrenia.R;

import app.util.WindowUtils;
import app.util.KeyboardUtils;
import app.util.ToastUtils;

import gcp.protocol.GcpCommands;
import app.listener.OnSingleClickListener;

public class LimitSettingPopup {
    /**
     * An empty field yields -1, and that -1 is what gets sent for a cleared limit; text that isn't
     * a whole number, such as "1.5", makes Integer.parseInt throw.
     */
    public static int readIntValue(EditText field) {
        String text = field.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return -1;
        }
        return Integer.parseInt(text);
    }

    /**
     * Set whenever the alarm switch is toggled or defaults are restored, so the focus loss those
     * actions cause doesn't send stale limits. Reset when the popup opens and when a limit field
     * gains focus, so a limit edited afterwards is sent.
     */
    static boolean skipUpdates = false;

    // Sends the edited limit to the device once a limit field loses focus.
    static void onLimitFocusChanged(boolean alarm, MainActivity activity, EditText et_limit_up_s, EditText et_limit_up,
            EditText et_limit_down, EditText et_limit_down_s, View v, boolean hasFocus) {
        // Only losing focus sends; gaining focus just clears skipUpdates, so a field that is
        // focused and then left sends its value.
        if (!hasFocus) {
            if (skipUpdates) {
                return;
            }
            // alarm is the value passed in when the popup was built, so toggling the switch while
            // the popup is open does not change this check.
            if (!alarm) {
                ToastUtils.getInstance().showToast("报警开关未打开");
                return;
            }
            // The id of the field that lost focus picks which of the four commands is built, and
            // only its own text is read.
            if (v.getId() == R.id.et_limit_up_s) {
                activity.writeBytes(GcpCommands.buildSeriousHiLimit(readIntValue(et_limit_up_s)));
            }
            if (v.getId() == R.id.et_limit_up) {
                activity.writeBytes(GcpCommands.buildHiLimit(readIntValue(et_limit_up)));
            }
            if (v.getId() == R.id.et_limit_down) {
                activity.writeBytes(GcpCommands.buildLoLimit(readIntValue(et_limit_down)));
            }
            if (v.getId() == R.id.et_limit_down_s) {
                activity.writeBytes(GcpCommands.buildSeriousLoLimit(readIntValue(et_limit_down_s)));
            }
        } else {
            skipUpdates = false;
        }
    }

    /**
     * A stored -1 shows as an empty field, matching the -1 that readIntValue returns for empty
     * text.
     */
    public static void bindLimitField(EditText field, float value, int unit, View.OnFocusChangeListener listener) {
        field.setText(value == -1 ? "" : DecimalUtil.df_0.format(value));
        field.setOnFocusChangeListener(listener);
    }

    public static PopupWindow showLimitSettingPopup(MainActivity activity){
        // Cleared on each open so a flag set in an earlier popup can't block sends in this one.
        skipUpdates = false;
        SyncDataBean sync = (SyncDataBean) PreferenceStore.getInstance()
                .getObject("SP_RENRENIA", "KEY_SYNC_DATA_ALL", SyncDataBean.class);
        // Without stored sync data nothing is inflated or shown, and callers get null instead of a
        // popup.
        if (sync == null) return null;
        SyncSetBean setBean = (SyncSetBean) PreferenceStore.getInstance()
                .getObject("SP_RENRENIA", "KEY_SYNC_SET", SyncSetBean.class);

        // Missing settings fall back to unit 0 and alarm off.
        int unit = setBean != null ? setBean.getUnit() : 0;
        boolean alarm = setBean != null && setBean.isAlarm();
        View view = activity.getLayoutInflater().inflate(R.layout.view_limit_setting, new LinearLayout(activity), false);
        LinearLayout ly_content = view.findViewById(R.id.ly_content);
        // Touching the content area hides the keyboard and moves focus to the layout, which takes
        // focus from any limit field and so triggers its send.
        ly_content.setOnTouchListener((v, event) -> {
            KeyboardUtils.toggleKeyboard(activity);
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            ly_content.setFocusable(true);
            ly_content.setFocusableInTouchMode(true);
            ly_content.requestFocus();
            // Returning false leaves the touch unconsumed.
            return false;
        });

            EditText et_limit_up_s = view.findViewById(R.id.et_limit_up_s);
            EditText et_limit_up = view.findViewById(R.id.et_limit_up);
            EditText et_limit_down = view.findViewById(R.id.et_limit_down);
            EditText et_limit_down_s = view.findViewById(R.id.et_limit_down_s);
            Switch switch_auto = view.findViewById(R.id.switch_auto);
            TextView tv_switch_off = view.findViewById(R.id.tv_switch_off);
            TextView tv_switch_on = view.findViewById(R.id.tv_switch_on);
            // Set before the change listener is attached, so the initial state sends no switch
            // command.
            switch_auto.setChecked(alarm);
            tv_switch_on.setVisibility(alarm ? View.VISIBLE : View.GONE);
            tv_switch_off.setVisibility(!alarm ? View.VISIBLE : View.GONE);
            switch_auto.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Set first so the focus loss that follows the toggle doesn't send limits.
                skipUpdates = true;
                if (isChecked) {
                    activity.writeBytes(GcpCommands.buildAlarmSwitch(true));
                    tv_switch_on.setVisibility(View.VISIBLE);
                    tv_switch_off.setVisibility(View.GONE);
                } else {
                    activity.writeBytes(GcpCommands.buildAlarmSwitch(false));
                    tv_switch_on.setVisibility(View.GONE);
                    tv_switch_off.setVisibility(View.VISIBLE);
                }
            });
            // The same listener instance serves all four fields and tells them apart by view id.
            EditFocusListener listener = new EditFocusListener(alarm, activity, et_limit_up_s, et_limit_up, et_limit_down, et_limit_down_s);

            bindLimitField(et_limit_up_s, sync.getSeriousHiLimit(), unit, listener);
            bindLimitField(et_limit_up, sync.getHiLimit(), unit, listener);
            bindLimitField(et_limit_down, sync.getLoLimit(), unit, listener);
            bindLimitField(et_limit_down_s, sync.getSeriousLoLimit(), unit, listener);

            // The popup is shown before the click listeners are attached, and the dismiss handler
            // closes over this popup.
            PopupWindow popup = WindowUtils.createPopup(view);
            popup.showAtLocation((View) activity.findViewById(R.id.activity_main), Gravity.BOTTOM, 0, 0);

            View.OnClickListener onClickListener = new OnSingleClickListener() {
                @Override
                protected void onSingleClick(View v) {

                    int id = v.getId();
                    // Tapping the gray area closes the popup; its fields may still lose focus
                    // then, sending their values unless skipUpdates is set.
                    if (id == R.id.ly_gray) {
                        WindowUtils.dismissPopup(popup);
                    } else if (id == R.id.tv_return_def) {

                        // Restoring defaults needs the alarm state read at open time and stops
                        // with a toast if it was off.
                        if (!alarm) {
                            ToastUtils.getInstance().showToast("报警开关未打开");
                            return;
                        }
                        // Set before refreshDevice so the focus loss that follows the refresh
                        // doesn't send the old field values.
                        skipUpdates = true;
                        activity.refreshDevice();
                    }
                }
            };

            view.findViewById(R.id.ly_gray).setOnClickListener(onClickListener);
            view.findViewById(R.id.tv_return_def).setOnClickListener(onClickListener);
        return popup;
    }
}

/*
 * Forwards each focus change on a limit input to LimitSettingPopup.onLimitFocusChanged, along with
 * the alarm flag, the activity and four limit EditTexts captured at construction. Because every
 * field is final, one listener instance stays tied to one fixed set of inputs.
 */
package app.lgb.com.renrenia.device;

import android.view.View;
import android.widget.EditText;

public final class EditFocusListener implements View.OnFocusChangeListener {
    /**
     * Passed through unchanged as the first argument of the forwarded call.
     */
    public final boolean alarm;
    public final MainActivity activity;
    public final EditText limitUpSerious;
    public final EditText limitUp;
    public final EditText limitDown;
    public final EditText limitDownSerious;

    public EditFocusListener(boolean alarm, MainActivity activity, EditText limitUpSerious, EditText limitUp, EditText limitDown, EditText limitDownSerious) {
        this.alarm = alarm;
        this.activity = activity;
        this.limitUpSerious = limitUpSerious;
        this.limitUp = limitUp;
        this.limitDown = limitDown;
        this.limitDownSerious = limitDownSerious;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The view and its focus state go to LimitSettingPopup.onLimitFocusChanged together with the
        // stored alarm, activity and inputs.
        LimitSettingPopup.onLimitFocusChanged(this.alarm, this.activity, this.limitUpSerious, this.limitUp, this.limitDown, this.limitDownSerious, view, hasFocus);
    }
}

package app.lgb.com.renrenia.device;

import android.view.View;
import android.widget.EditText;

/**
 * Focus listener for the four limit inputs. It stores its arguments and passes every focus change
 * on unchanged.
 */
public final class EditFocusListener implements View.OnFocusChangeListener {
    public final boolean flag;
    public final MainActivity activity;
    public final EditText firstInput;
    public final EditText secondInput;
    public final EditText thirdInput;
    public final EditText fourthInput;

    /**
     * All six values are fixed at construction and are shared with the handler on each event.
     */
    public EditFocusListener(boolean flag, MainActivity activity, EditText firstInput, EditText secondInput, EditText thirdInput, EditText fourthInput) {
        this.flag = flag;
        this.activity = activity;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // The view and its focus state go to LimitSettingPopup.onLimitFocusChanged together with the
        // stored flag, activity and inputs.
        LimitSettingPopup.onLimitFocusChanged(this.flag, this.activity, this.firstInput, this.secondInput, this.thirdInput, this.fourthInput, view, hasFocus);
    }
}

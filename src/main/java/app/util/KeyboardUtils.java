/*
 * Hides or toggles the soft keyboard for an activity, doing nothing when no view in it has focus.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;

public class KeyboardUtils {


    /**
     * 隐藏软键盘.
     */
    public static void hideKeyboard(Activity activity) {
        WeakReference<Activity> activityRef = new WeakReference<>(activity);

        // The focused view supplies the window token that hideSoftInputFromWindow needs, so the
        // call is skipped without a focused view.
        if (null != activityRef.get().getCurrentFocus()) {
            /**
             * 不必判断输入法是否打开
             */
            InputMethodManager imm = (InputMethodManager) activityRef.get().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activityRef.get().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 切换软键盘.
     */
    public static void toggleKeyboard(Activity activity) {
        WeakReference<Activity> activityRef = new WeakReference<>(activity);
        if (null != activityRef.get().getCurrentFocus()) {

            InputMethodManager imm = (InputMethodManager) activityRef.get().getSystemService(Context.INPUT_METHOD_SERVICE);

            // Show flags of 0 and HIDE_NOT_ALWAYS as the hide flag are passed to toggleSoftInput.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}

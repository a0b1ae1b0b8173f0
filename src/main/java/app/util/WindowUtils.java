/*
 * Helpers for dimming an activity window and for creating and dismissing full-screen popups.
 */
package app.util;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.base.BaseActivity;

import com.lgb.renrenia.R;

public class WindowUtils {

    public static void setWindowAlpha(BaseActivity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // An alpha of exactly 1 clears the dim flag; any other value, such as 0.5, sets it, and
        // setAttributes then applies both the flag and the alpha.
        if (alpha==1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        activity.getWindow().setAttributes(lp);
    }

    public static void dismissPopup(PopupWindow pw) {
        if (pw != null) {
            pw.dismiss();
        }
    }

    public static PopupWindow createPopup(View contentView) {
        // Full-screen and focusable, so the popup takes key and touch input while shown.
        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        // A fully transparent ARGB colour, so the popup draws no background of its own.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.style_pop_search_filter);
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }
}

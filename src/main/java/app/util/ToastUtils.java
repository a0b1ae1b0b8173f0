/*
 * Shows app-wide toasts from a lazily created singleton that holds the application context. Two
 * toasts are reused: a long plain one, and a short, centred one that is styled on first use.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.lgb.com.renrenia.global.GoApplication;

import com.lgb.renrenia.R;


/**
 * 简单的Toast封装
 */

public class ToastUtils {

    /**
     * 上下文
     */
    private static Context appContext;

    /**
     * 当前Toast
     */
    private Toast textToast;
    /**
     * Kept apart from textToast, so the custom styling never applies to plain messages.
     */
    private Toast customToast;

    /**
     * 单例实例
     */
    private static ToastUtils instance;

    /**
     * The constructor is private, so instances are created only through getInstance.
     */
    private ToastUtils() {
    }

    /**
     * 获取Toast的单例
     */
    public static synchronized ToastUtils getInstance() {
        if (appContext == null) {
            // Only the application context is cached, so the singleton holds no reference to an
            // activity.
            appContext = GoApplication.getInstance().getApplicationContext();
        }
        if (instance == null) {
            instance = new ToastUtils();
        }
        return instance;
    }

    /**
     * 显示长时间的Toast
     */
    public void showToast(String message) {
        // Null or empty messages are ignored, so no blank toast appears.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // One Toast is reused and its text is replaced, so a new message replaces the one on
        // screen instead of queueing behind it.
        if (textToast == null) {
            textToast = Toast.makeText(appContext, message, Toast.LENGTH_LONG);
        } else {
            textToast.setText(message);
        }
        textToast.show();
    }

    /**
     * 显示定义格式的短时间的Toast
     */
    public void showCustomToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The view is styled only when the toast is first created. Later calls reuse it and change
        // only its text, so style changes here take effect only for a new instance.
        if (customToast == null) {
            customToast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
            View view = customToast.getView();
            view.setBackgroundResource(R.drawable.bg_toast);
            view.setPadding(DensityUtils.dp2px(30.0F), DensityUtils.dp2px(10.0F), DensityUtils.dp2px(30.0F), DensityUtils.dp2px(10.0F));
            TextView tv = view.findViewById(android.R.id.message);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tv.setTextColor(Color.WHITE);
            customToast.setGravity(Gravity.CENTER, 0, 0);
        }
        customToast.setText(message);
        customToast.show();
    }

}

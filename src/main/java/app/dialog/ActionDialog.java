/*
 * Builds and shows an ActionDialogView in one of three forms, from settings gathered by chained
 * setters: an action sheet of items, an alert with a confirm button or multi-choice items, or a
 * custom view made through ActionDialogView.Builder. Each show method first settles the cancel
 * text. It then creates a new sheet, applies the anchor and enabled state, and attaches the stored
 * dismiss listener. Taps return through onItemClick, which copies the sheet's result and then
 * forwards the index to the callback or dismisses.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lgb.renrenia.R;

import app.util.ContextHolder;

import app.widget.ActionCallback;
import app.widget.ActionDialogView;

public class ActionDialog extends BaseDialog implements ActionCallback {


    public ActionDialog() {

    }

    /**
     * The holder class is initialized only when getInstance first touches it, and JVM class
     * initialization builds INSTANCE exactly once.
     */
    public static class SingletonHolder {
        private static final ActionDialog INSTANCE = new ActionDialog();
    }

    public static ActionDialog getInstance() {
        return SingletonHolder.INSTANCE;  // 不先创建
    }

    /**
     * ActionSheet样式ActionDialogView
     * @param items String[]
     */
    public void showActionSheet(String[] items) {
        //默认显示取消
        if (TextUtils.isEmpty(cancelText) && callback != null) {
            // A cancel button is added by default only when a callback is set. With no callback
            // and an empty cancel text, none is added. Example: cancelText null plus a callback
            // gives the dialog_cancel string, while "-1" becomes null in the next step.
            cancelText = ContextHolder.getInstance().getString(R.string.dialog_cancel);
        }
        // "-1" hides the cancel button
        if (!TextUtils.isEmpty(cancelText) && cancelText.equals("-1")) {
            cancelText = null;
        }
        sheet = new ActionDialogView(title, message, cancelText, items, null, cancelable, false, context, ActionDialogView.Type.ActionSheet, this);
        if (anchorView != null) {
            sheet.setAnchorView(anchorView);
        }
        sheet.setEnabled(isEnabled());  // Inherit enabled status
        // This must come after the sheet is created, because setOnDismissListener registers on
        // sheet. It re-attaches the stored listener to this new sheet.
        setOnDismissListener(dismissListener);
        sheet.show();
    }

    /**
     * Returns true only when a sheet was showing and dismiss ran, so dismissAll can report whether
     * anything closed.
     */
    private boolean dismissIfShowing() {
        if (isShowing()) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Calls dismissIfShowing on every dialog and returns whether any was dismissed: for example,
     * with (showing, hidden) it returns true. Null entries count as false.
     */
    public static boolean dismissAll(final ActionDialog... dialogs) {
        boolean dismissed = false;
        for (final ActionDialog dialog : dialogs) {
            // The |= operator evaluates its right side every time, so later dialogs are still
            // dismissed after an earlier one returned true. The && skips the call for null
            // entries.
            dismissed |= dialog != null && dialog.dismissIfShowing();
        }
        return dismissed;
    }

    @Override
    public void onItemClick(Object o, int pos) {
        // The result is copied before the callback runs so the callback can read it through
        // getResult. When a callback is set, the dialog stays open and closing it is left to the
        // callback.
        result = sheet.getResult();
        if (callback == null) {
            dismiss();
        } else {
            callback.onItemSelected(pos);
        }
    }

    /**
     * Setters store values that the next show call reads, and each returns this for chaining. Any
     * dismiss runs reset, which restores the defaults, so values must be set again before each
     * show.
     */
    public ActionDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ActionDialog setConfirmText(String confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public ActionDialog setContext(Context context) {
        this.context = context;
        return this;
    }

    public ActionDialog setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public ActionDialog setCallback(ItemClickListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Forwards to the current sheet, so a show method must already have created one.
     */
    public void setSelectedIndex(int idx) {
        sheet.setSelectedIndex(idx);
    }

    public ActionDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public ActionDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public ActionDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public ActionDialog setResult(String result) {
        this.result = result;
        return this;
    }


    /**
     * @param anchorView 锚点View
     * @return ActionDialog
     */
    public ActionDialog setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        return this;
    }


    /**
     * Alert对话框样式ActionDialogView
     */
    public void showAlert() {
        //默认显示取消
        if (TextUtils.isEmpty(cancelText) && callback != null) {
            cancelText = ContextHolder.getInstance().getString(R.string.dialog_cancel);
        }
        if (!TextUtils.isEmpty(cancelText) && cancelText.equals("-1")) {
            cancelText = null;
        }
        // The confirm text is passed as the only item, so the alert carries one action besides the
        // optional cancel.
        sheet = new ActionDialogView(title, message, cancelText, new String[]{confirmText}, null, cancelable, false, context, ActionDialogView.Type.Alert, this);
        if (anchorView != null) {
            sheet.setAnchorView(anchorView);
        }
        sheet.setEnabled(isEnabled());
        setOnDismissListener(dismissListener);
        sheet.show();
    }

    /**
     * Alert对话框样式ActionDialogView 用于显示多个字符串
     * @param items String[]
     */
    public void showAlertItems(String[] items) {
        //默认显示取消
        if (TextUtils.isEmpty(cancelText) && callback != null) {
            cancelText = ContextHolder.getInstance().getString(R.string.dialog_cancel);
        }
        if (!TextUtils.isEmpty(cancelText) && cancelText.equals("-1")) {
            cancelText = null;
        }
        sheet = new ActionDialogView(title, message, cancelText, items, null, cancelable, true, context, ActionDialogView.Type.Alert, this);
        // Multi-choice mode is switched off again by reset when the dialog is dismissed.
        sheet.setMultiChoice(true);
        if (anchorView != null) {
            sheet.setAnchorView(anchorView);
        }
        sheet.setEnabled(isEnabled());
        setOnDismissListener(dismissListener);
        sheet.show();
    }

    /**
     * 自定义View对话框
     */
    public void showCustom() {
        //默认显示取消
        if (TextUtils.isEmpty(cancelText) && callback != null) {
            cancelText = ContextHolder.getInstance().getString(R.string.dialog_cancel);
        }
        if (!TextUtils.isEmpty(cancelText) && cancelText.equals("-1")) {
            cancelText = null;
        }
        // Unlike the other show methods, this one also passes tag, result, defaultIndex, subtitle
        // and input filters.
        ActionDialogView.Builder builder = new ActionDialogView.Builder();
        builder.setContext(context);
        builder.setType(ActionDialogView.Type.Alert);
        builder.setCancelText(cancelText);
        builder.setConfirmText(confirmText);
        builder.setContext(context);
        builder.setTitle(title);
        builder.setTag(tag);
        builder.setResult(result);
        builder.setSelectedIndex(defaultIndex);
        builder.setSubtitle(subtitle);
        builder.setInputFilters(inputFilters);
        builder.setCallback(this);
        sheet = builder.build();
        sheet.setEnabled(isEnabled());  // Inherit enabled status
        setOnDismissListener(dismissListener);
        sheet.showCustomView();
        // Here the anchor is applied after the custom view is shown, whereas the other show
        // methods apply it before show.
        if (anchorView != null) {
            sheet.setAnchorView(anchorView);
        }
    }

}

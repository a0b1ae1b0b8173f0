/*
 * Holds the settings and the current ActionDialogView used by dialog subclasses, with defaults for
 * title, confirm text, selected index and enabled state. dismiss hides the sheet and calls reset.
 * The callback registered by setOnDismissListener also calls reset before notifying the listener,
 * so both closing paths return the fields to their initial values.
 */
package app.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;

import com.lgb.renrenia.R;

import app.util.ContextHolder;

import app.widget.ActionDialogView;
import app.widget.DismissCallback;

public class BaseDialog {


    protected Context context;
    protected String title = ContextHolder.getInstance().getString(R.string.dialog_tip);
    protected String message = null;
    protected String cancelText = null;
    protected String confirmText = ContextHolder.getInstance().getString(R.string.dialog_ok);
    protected ItemClickListener callback;
    protected InputFilter[] inputFilters;
    protected ActionDialogView sheet;
    protected String tag;
    protected String subtitle;
    protected String result;
    /**
     * Custom dialogs pass this to the builder's selected index. reset restores it to 1 but sets
     * the existing sheet's index to 0.
     */
    protected int defaultIndex = 1;
    private boolean enabled = true;
    protected View anchorView;//锚点View
    public boolean cancelable = false;
    protected DismissListener dismissListener;

    /**
     * Mirrors the field initializers. The sheet is kept, with only its multi-choice mode and
     * selection cleared, and setEnabled pushes true to it.
     */
    private void reset() {
        context = null;
        title = ContextHolder.getInstance().getString(R.string.dialog_tip);
        message = null;
        cancelText = null;
        confirmText = ContextHolder.getInstance().getString(R.string.dialog_ok);
        callback = null;
        tag = null;
        subtitle = null;
        result = null;
        inputFilters = null;
        defaultIndex = 1;
        anchorView = null;
        cancelable = false;
        dismissListener = null;
        if (sheet != null) {
            sheet.setMultiChoice(false);
            sheet.setSelectedIndex(0);
        }
        setEnabled(true);
    }


    public void dismiss() {
        if (sheet != null) {
            sheet.hide();
        }
        reset();
    }


    public String getResult() {
        // An empty string replaces null, so callers need no null check.
        return result == null ? "" : result;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isShowing() {
        return sheet != null && sheet.isShowing();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (sheet != null) {
            sheet.setEnabled(enabled);
        }
    }

    /**
     * 设置消失的监听
     */
    public void setOnDismissListener(final BaseDialog.DismissListener listener) {
        this.dismissListener = listener;
        // Needs a non-null sheet. The listener is captured here, so it is still called after reset
        // has cleared the dismissListener field.
        sheet.setDismissCallback(new DismissCallback() {
            @Override
            public void onDismiss(Object data) {
                reset();
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    /**
     * 消失的接口
     */
    public interface DismissListener {
        void onDismiss();
    }

    /**
     * 选中事件接口
     */
    public interface ItemClickListener {
        /**
         * @param itemIndex index position of this item
         */
        void onItemSelected(int itemIndex);
    }

}

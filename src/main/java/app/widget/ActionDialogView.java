/*
 * The dialog's view tree is built in code on each show and added to the activity's content view,
 * so the context has to be an Activity. build first removes any tree still shown, then lays out
 * title, subtitle, message, the field, the extra view and finally the button row; clicks are
 * reported only through the callback. hide removes the tree and then tells the dismiss callback.
 * The Builder makes non-cancelable dialogs with one confirm item, so their button positions are -1
 * for cancel and 0 for confirm.
 */
package app.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog drawn inside the activity's window over a dimmed backdrop: title, message, an optional
 * extra view, an optional text field, and its buttons (items, then cancel). A click goes to the
 * callback, which decides when to hide it; a tap outside gives -2 when the sheet is cancelable
 * and enabled. A disabled sheet still takes button clicks but cannot be dismissed from outside.
 */
public class ActionDialogView {

    /**
     * ActionSheet sits at the bottom at full width with its buttons stacked; Alert is centred with
     * side margins.
     */
    public enum Type {
        ActionSheet, Alert
    }

    private final String title;
    private final String message;
    private final String cancelText;
    private final String[] items;
    private final boolean cancelable;
    private final Context context;
    private final Type type;
    private final ActionCallback callback;
    /**
     * Hint of the text field.
     */
    private String tag;
    private String subtitle;
    /**
     * Starting text of the field, and what getResult returns while no field exists.
     */
    private String result;
    private InputFilter[] inputFilters;
    private boolean multiChoice;
    private boolean enabled = true;
    /**
     * Kept so that a rebuild applies the same lift.
     */
    private int selectedIndex;
    private View anchorView;
    private DismissCallback dismissCallback;
    /**
     * Null whenever no dialog is shown; card follows it.
     */
    private FrameLayout backdrop;
    private LinearLayout card;
    /**
     * Not cleared on hide, so the typed text can still be read after the dialog closes.
     */
    private EditText input;

    public ActionDialogView(String title, String message, String cancelText, String[] items, String[] otherItems,
                            boolean cancelable, boolean multiChoice, Context context, Type type, ActionCallback callback) {
        this.title = title;
        this.message = message;
        this.cancelText = cancelText;
        this.items = items;
        this.cancelable = cancelable;
        this.multiChoice = multiChoice;
        this.context = context;
        this.type = type;
        this.callback = callback;
    }

    public void show() {
        build(false);
    }

    /** Shows the sheet with a text field, labelled by the tag and filled with the result. */
    public void showCustomView() {
        build(true);
    }

    private void build(boolean withInput) {
        // Removing the old tree first keeps a second show from stacking two backdrops.
        hideView();
        int pad = dp(16);
        backdrop = new FrameLayout(context);
        backdrop.setBackgroundColor(0x99000000);
        // Clickable so that taps do not reach the activity underneath.
        backdrop.setClickable(true);
        backdrop.setOnClickListener(v -> {
            if (cancelable && enabled) {
                callback.onItemClick(this, -2);
            }
        });
        card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setBackgroundColor(Color.WHITE);
        card.setPadding(pad, pad, pad, pad);
        // The card takes its own taps, so only taps outside it reach the backdrop listener.
        card.setClickable(true);
        addText(title, 18, true);
        addText(subtitle, 14, false);
        addText(message, 15, false);
        if (withInput) {
            input = new EditText(context);
            input.setHint(tag);
            input.setText(result);
            if (inputFilters != null) {
                input.setFilters(inputFilters);
            }
            card.addView(input);
        }
        if (anchorView != null) {
            addAnchor();
        }
        LinearLayout buttons = new LinearLayout(context);
        // Example: a Builder alert with cancel and confirm counts 1 + 1 = 2 buttons and lays them
        // side by side at equal width; a third button, or any ActionSheet, stacks them.
        buttons.setOrientation(type == Type.Alert && items.length + (cancelText == null ? 0 : 1) <= 2
                ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        if (cancelText != null) {
            // Cancel is added first, so it is leftmost or topmost.
            addButton(buttons, cancelText, -1);
        }
        for (int i = 0; i < items.length; i++) {
            addButton(buttons, items[i], i);
        }
        card.addView(buttons);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, type == Type.ActionSheet ? Gravity.BOTTOM : Gravity.CENTER);
        params.setMargins(type == Type.Alert ? dp(24) : 0, 0, type == Type.Alert ? dp(24) : 0, 0);
        backdrop.addView(card, params);
        // Applies a lift that was set before show.
        card.setTranslationY(-selectedIndex);
        ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(backdrop,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void addText(String text, int sizeSp, boolean bold) {
        // Null and empty texts add no view, so an unset subtitle or message takes no space.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        TextView view = new TextView(context);
        view.setText(text);
        // The size is in sp, the default unit of setTextSize.
        view.setTextSize(sizeSp);
        view.setTextColor(0xFF404041);
        view.setPadding(0, 0, 0, dp(8));
        if (bold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        card.addView(view);
    }

    private void addButton(LinearLayout parent, String text, int position) {
        Button button = new Button(context);
        button.setText(text);
        button.setOnClickListener(v -> callback.onItemClick(this, position));
        parent.addView(button, parent.getOrientation() == LinearLayout.HORIZONTAL
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void addAnchor() {
        // A view can have only one parent, so it is first detached from wherever it was.
        if (anchorView.getParent() != null) {
            ((ViewGroup) anchorView.getParent()).removeView(anchorView);
        }
        // While the dialog is shown, the last child is the button row, so the extra view goes just
        // before it. During build the buttons are not added yet, so the view is appended.
        int index = card.getChildCount() - (isShowing() ? 1 : 0);
        card.addView(anchorView, index);
    }

    private int dp(int dp) {
        // The result is truncated: 8 dp at density 1.33 gives 10.64, cut to 10 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Returns whether there was a tree to remove.
     */
    private boolean hideView() {
        if (backdrop == null) {
            return false;
        }
        ViewGroup parent = (ViewGroup) backdrop.getParent();
        if (parent != null) {
            parent.removeView(backdrop);
        }
        // Frees the extra view so that a later build can attach it again.
        if (anchorView != null && anchorView.getParent() != null) {
            ((ViewGroup) anchorView.getParent()).removeView(anchorView);
        }
        backdrop = null;
        card = null;
        return true;
    }

    public void hide() {
        // The dismiss callback runs only when something was removed, and gets a null argument.
        if (hideView() && dismissCallback != null) {
            dismissCallback.onDismiss(null);
        }
    }

    public boolean isShowing() {
        // Needs both a built tree and a parent, so a tree removed by other code counts as hidden.
        return backdrop != null && backdrop.getParent() != null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
        // While the dialog is shown, the view is added to the live card at once; otherwise the
        // next build adds it.
        if (isShowing()) {
            addAnchor();
        }
    }

    public void setMultiChoice(boolean multiChoice) {
        this.multiChoice = multiChoice;
    }

    /** The selected index, which also lifts the sheet by that many pixels (a keyboard offset). */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        if (card != null) {
            // Example: 300 moves the shown card up by 300 pixels.
            card.setTranslationY(-selectedIndex);
        }
    }

    public void setDismissCallback(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }

    /** The text typed in the custom view's field. */
    public String getResult() {
        return input == null ? result : input.getText().toString();
    }

    public static class Builder {
        private Context context;
        /**
         * Builder dialogs are alerts unless setType says otherwise.
         */
        private Type type = Type.Alert;
        private String cancelText;
        private String confirmText;
        private String title;
        private String tag;
        private String result;
        private int selectedIndex;
        private String subtitle;
        private InputFilter[] inputFilters;
        private ActionCallback callback;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setResult(String result) {
            this.result = result;
            return this;
        }

        public Builder setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder setInputFilters(InputFilter[] inputFilters) {
            this.inputFilters = inputFilters;
            return this;
        }

        public Builder setCallback(ActionCallback callback) {
            this.callback = callback;
            return this;
        }

        public ActionDialogView build() {
            // The confirm text is the only item, at position 0. The message and other items are
            // null, multi-choice is false, and cancelable is false, so outside taps are never
            // reported.
            ActionDialogView view = new ActionDialogView(title, null, cancelText, new String[]{confirmText}, null,
                    false, false, context, type, callback);
            // These fields have no constructor parameters, so they are set directly after
            // construction.
            view.tag = tag;
            view.result = result;
            view.subtitle = subtitle;
            view.inputFilters = inputFilters;
            view.selectedIndex = selectedIndex;
            return view;
        }
    }
}

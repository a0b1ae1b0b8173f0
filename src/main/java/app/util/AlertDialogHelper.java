/*
 * Wraps one Activity and shows modal, non-cancelable alert dialogs on it. Each show call replaces
 * the stored dialog, and release dismisses the latest one and drops the Activity, after which the
 * show methods must not be called.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lgb.renrenia.R;

public class AlertDialogHelper {

    /**
     * Holds only the most recently shown dialog, so release dismisses that one and not any earlier
     * one.
     */
    private AlertDialog dialog;
    private Activity activity;

    public AlertDialogHelper(Activity activity) {
        this.activity = activity;
    }

    public void release() {
        if (dialog != null) {
            dialog.dismiss();
        }

        activity = null;
    }

    public void showMessage(String message) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)

                .setNegativeButton(activity.getString(R.string.dialog_ok), (dialog, which) -> {
                    // do nothing

                }).setCancelable(false)
                .create();

        dialog.show();
    }

    /**
     * The caller's listener runs on the button labelled dialog_ok, which sits in the negative
     * slot; the dialog_cancel button only closes the dialog.
     */
    public void showConfirmWithListener(String message, DialogInterface.OnClickListener listener) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)

                .setNegativeButton(activity.getString(R.string.dialog_ok), listener)

                .setPositiveButton(activity.getString(R.string.dialog_cancel), (dialog, which) -> {
                    // do nothing
                }).setCancelable(false)
                .create();

        dialog.show();
    }

}

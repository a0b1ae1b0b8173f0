/*
 * Shows SweetAlert dialogs and toasts on one Context. The dialog field and loading flag are
 * shared: showProgress and showProgressMessage set them, finishProgress turns that same dialog
 * into a message once, and showConfirm also replaces the field, so dismissDialog closes whichever
 * was shown last. About, success and update dialogs are built on the spot and not kept.
 * checkAppVersion compares a stored remote version with the installed one and offers a browser
 * link to the update page.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import app.lgb.com.renrenia.global.PrefStore;
import app.lgb.com.renrenia.global.UpdateConfig;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lgb.renrenia.R;

public class SweetDialogHelper {

    private Context context;
    private SweetAlertDialog dialog;

    /**
     * True from showProgress until finishProgress; dismissDialog leaves it unchanged.
     */
    private boolean loading = false;

    public SweetDialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Each call builds a new dialog, so one already held in the field can no longer be reached
     * through this helper.
     */
    private void showProgress(final String title, int type) {

        dialog = new SweetAlertDialog(context);
        dialog.setCancelable(false);
        dialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.blue_btn_bg_color));
        dialog.setTitleText(title)
                .changeAlertType(type);

        dialog.show();

        loading = true;
    }


    public void dismissDialog() {
        if (dialog == null) return;
        dialog.dismiss();
    }

    public void showAboutDialog() {

        // If the package lookup fails the version stays as the label plus "--"; settings_about_url
        // is appended in both cases.
        String version = context.getString(R.string.settings_info_Version) + "--";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            version = context.getString(R.string.settings_info_Version)
                    + packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        version += context.getString(R.string.settings_about_url);

        new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText(context.getString(R.string.settings_about))
                .setContentText(version)
                .setCustomImage(R.drawable.ic_about_logo)
                .setConfirmText(context.getString(R.string.dialog_ok))
                .show();
    }

    /**
     * Shows a toast through ToastUtils and leaves the dialog field and loading flag untouched;
     * showSyncing does the same with dialog_sync.
     */
    public void showConnecting() {

        ToastUtils.getInstance().showToast(context.getString(R.string.dialog_connect));

    }

    /**
     * Does nothing unless a progress dialog was started and not yet finished; otherwise it
     * retitles that same dialog, switches it to ERROR_TYPE and adds an OK button.
     */
    public void finishProgress(final String message) {

        if (!loading) return;
        if (dialog == null) return;

        dialog.setTitleText(message)
                .setConfirmText(context.getString(R.string.dialog_ok))
                .changeAlertType(SweetAlertDialog.ERROR_TYPE);
        dialog.show();

        loading = false;
    }

    /**
     * Leaves loading set, so a later finishProgress retitles this same dialog.
     */
    public void showProgressMessage(final String title, final String content) {

        showProgress(title, SweetAlertDialog.ERROR_TYPE);

        if (dialog == null) return;

        dialog.setContentText(content)
                .setConfirmText(context.getString(R.string.dialog_ok));
        dialog.show();
    }

    public void showOutSuccess(final String content) {

        new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(context.getString(R.string.dialog_out_success))
                .setContentText(content)
                .setConfirmText(context.getString(R.string.dialog_ok))
                .show();
    }

    public void showSyncing() {

        ToastUtils.getInstance().showToast(context.getString(R.string.dialog_sync));
    }

    /**
     * Offers an update only when a stored remote version is newer than the installed one (the
     * version written here stands in if the package cannot be read).
     */
    public void checkAppVersion() {

        // An empty or null stored version ends the check before any dialog is built.
        String update_version = PrefStore.getUpdateVersion();

        if (TextUtils.isEmpty(update_version)) return;

        String current_version = "1.1.77";
        try {
            // Only a negative compareVersions result goes on to the dialog; equal or higher
            // installed versions return here.
            current_version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 当前版本号大于等于远程版本号，跳过
        if (VersionUtils.compareVersions(current_version, update_version) >= 0)
            return;

        // The cancel button has no listener; confirm goes to openBrowser, which closes the dialog
        // only once a browser chooser was started.
        SweetAlertDialog sd = new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE)
                .setTitleText(context.getString(R.string.dialog_version_title))
                .setContentText(context.getString(R.string.dialog_version_content))
                .setCancelText(context.getString(R.string.dialog_version_cancel))
                .setConfirmText(context.getString(R.string.dialog_version_ok))

                .setCancelClickListener(null);

        sd.setConfirmClickListener(sweetAlertDialog -> openBrowser(sweetAlertDialog))
                .show();

    }

    private void openBrowser(SweetAlertDialog sweetAlertDialog) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(UpdateConfig.getUpdateUrl()));

        PackageManager pm = context.getPackageManager();
        // If no activity can open the update URL, nothing starts and the dialog stays open.
        if (intent.resolveActivity(pm) != null) {
            String title = "请选择浏览器";
            Intent chooser = Intent.createChooser(intent, title);
            context.startActivity(chooser);
            sweetAlertDialog.dismiss();
        }

    }

    /**
     * Replaces the shared dialog field without touching loading, so a following dismissDialog
     * closes this warning dialog.
     */
    public void showConfirm(String title, String content, SweetAlertDialog.OnSweetClickListener listener) {

        dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(title)
                .setContentText(content)
                .setCancelText(context.getString(R.string.dialog_cancel))
                .setConfirmText(context.getString(R.string.dialog_ok))
                .showCancelButton(true)
                .setCancelClickListener(null)
                .setConfirmClickListener(listener)
                .show();

    }

}

/*
 * Requests runtime camera, storage and location permissions and reads back the results. Each
 * request method returns true when the permission is already held or the device runs below API
 * level M; otherwise it starts a request and returns false. The request code used (10223 camera,
 * 10221 storage, 10222 location) is the one the matching on...Result method checks, so the host's
 * onRequestPermissionsResult has to pass its arguments to that method. Location is not asked for
 * at once: a consent dialog comes first and either requests it or finishes the activity.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.dialog.ActionDialog;
import app.lgb.com.renrenia.global.GoApplication;
import app.lgb.com.renrenia.splash.PrivacyActivity;

import com.lgb.renrenia.R;

/**
 * 动态申请权限
 */
public class PermissionUtils {
    /**
     * Returns true only for code 10223 with the first result granted; a denial or an empty result
     * under that code shows a toast, and any other code returns false without one.
     */
    public static boolean onCameraPermissionResult(Context context, int requestCode, String[] permissions,
                                                   int[] grantResults){
        if (requestCode == 10223) {
            // Request for camera permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            Toast.makeText(context, context.getString(R.string.dialog_camera_permission_fail), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    public static boolean onBlePermissionResult(Context context, int requestCode, String[] permissions,
                                                int[] grantResults){
        // Only the first entry is checked, which for the location request is fine location.
        if (requestCode == 10222) {
            // Request for location permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            Toast.makeText(context, context.getString(R.string.dialog_ble_permission_fail), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    public static boolean onStoragePermissionResult(Context context, int requestCode, String[] permissions,
                                                   int[] grantResults){
        // Only the first entry, write storage, decides the outcome even though read storage is
        // requested as well.
        if (requestCode == 10221) {
            // Request for storage permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            Toast.makeText(context, context.getString(R.string.dialog_store_permission_fail), Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    public static boolean requestCameraPermission(Fragment fragment) {
        // Check if the Camera permission has been granted
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }
        // getActivity() must be non-null here, so the fragment has to be attached when this is
        // called.
        if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.CAMERA) ==PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // Camera permission is missing and must be requested.
            // Request the permission. The result will be received in onRequestPermissionResult().
            fragment.requestPermissions(new String[]{Manifest.permission.CAMERA}, 10223);
        }

        return false;
    }

    public static boolean requestStoragePermission(Fragment fragment) {
        // Check if the storage permissions have been granted
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }
        // Both read and write must be granted; if either is missing, both are requested together
        // under 10221.
        if (ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) ==PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(fragment.getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) ==PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            // Storage permissions are missing and must be requested.
            // Request the permissions. The result will be received in onRequestPermissionResult().
            fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 10221);
        }

        return false;
    }

    public static boolean checkLocationPermission(Activity activity){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            return true;
        }
        // Both fine and coarse location must be held; otherwise the consent dialog is shown and
        // false is returned, with the actual request left to the dialog.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION)==PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        showPrivacyDialog(activity);
        return false;
    }

    private static void showPrivacyDialog(Activity activity){
        // Character offsets of the clickable link inside permission_agreement_1; the text differs
        // by language, so the range does too, and it must lie within the string's length or
        // setSpan throws.
        int start = 8;
        int end = 14;
        if(!GoApplication.getInstance().isChinese())
        {
            start = 34;
            end = 51;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(activity.getString(R.string.permission_agreement_1));
        // Tapping the span opens PrivacyActivity; updateDrawState colours the link text and
        // removes the default underline.
        spannableStringBuilder.setSpan(new ClickableSpan() {
                                           @Override
                                           public void onClick(View widget) {
                                               activity.startActivity(new Intent(activity, PrivacyActivity.class));
                                           }

                                           @Override
                                           public void updateDrawState(TextPaint ds) {
                                               ds.setColor(activity.getResources().getColor(R.color.color_0085d0));
                                               ds.setUnderlineText(false);
                                           }
                                       }
                , start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        View anchor = activity.getLayoutInflater().inflate(R.layout.view_privacy_clause, null);
        TextView agreement = anchor.findViewById(R.id.tv_agreement);
        agreement.setText(spannableStringBuilder);
        // LinkMovementMethod is what lets the TextView pass taps on to the ClickableSpan.
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
        ActionDialog dialog = new ActionDialog();
        dialog.setContext(activity);
        dialog.setTitle(activity.getString(R.string.permission_tips));
        dialog.setCancelText(activity.getString(R.string.permission_reject));
        dialog.setConfirmText(activity.getString(R.string.permission_agree));
        // Callback type 0 dismisses the dialog and asks for both location permissions with code
        // 10222, later read by onBlePermissionResult; any other type finishes the activity.
        dialog.setCallback(type -> {
            if(type == 0){
                dialog.dismiss();
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 10222);

            }else {
                activity.finish();
            }
        });
        dialog.setAnchorView(anchor);
        dialog.showAlert();
        dialog.setEnabled(false);
    }
}

/*
 * Finds the installed activities that accept an ACTION_SEND of "image/jpg" and keeps the ones
 * whose class name starts with either of two fixed names, in a map keyed by that name. A separate
 * static method turns file paths into content URIs through FileProvider and opens a system chooser
 * to share them. loadShareTargets must run before resolveInfos holds anything, and each call
 * rebuilds the map.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.lgb.renrenia.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShareHelper {
    private static String TAG = "ShareHelper";

    /** 单例 */
    private static class Holder {
        /**
         * The nested holder class is loaded only on the first getInstance call, which gives lazy,
         * thread-safe creation.
         */
        public static final ShareHelper INSTANCE = new ShareHelper();
    }
    public static ShareHelper getInstance() {
        return Holder.INSTANCE;
    }

    //微信, QQ
    private Map<String, ResolveInfo> resolveInfos;

    /**
     * 获取支持分享文件的app
     */
    private List<ResolveInfo> queryShareTargets(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("image/jpg");
        PackageManager pm = context.getPackageManager();
        return pm.queryIntentActivities(intent, 0);
    }

    /**
     * 加载分享应用
     */
    public void loadShareTargets(Application application) {
        // A fresh LinkedHashMap keeps the query order. If several activities match one prefix, put
        // keeps only the last one.
        resolveInfos = new LinkedHashMap<>();
        List<ResolveInfo> infos = queryShareTargets(application);
        PackageManager pm = application.getPackageManager();
        for (ResolveInfo info : infos) {
            String content = info.activityInfo.name + ", " + info.loadLabel(pm).toString();
            Log.i(TAG, content);

            String name = info.activityInfo.name;

            String WeChatActivity = "com.tencent.mm.ui.tools.ShareImgUI";
            String QQActivity = "com.tencent.mobileqq.activity.JumpActivity";
            // The match uses startsWith, so class names that extend either fixed name also match.
            if (name.startsWith(WeChatActivity)) {
                resolveInfos.put(WeChatActivity, info);
            } else if (name.startsWith(QQActivity)) {
                resolveInfos.put(QQActivity, info);
            }
        }
    }

    /**
     * 分享文件列表到目标
     */
    public static void shareFiles(Activity activity, List<String> fileNames, String mimeType) {
        ArrayList<Uri> imageUris = new ArrayList<>();
        ApplicationInfo appInfo = null;
        try {
            appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The authority comes from the manifest meta-data key "authorities" and has to match the
        // declared FileProvider. getUriForFile throws IllegalArgumentException for a file outside
        // that provider's configured paths.
        String authorities = appInfo.metaData.getString("authorities");
        for (String fileName : fileNames) {
            Uri uri = FileProvider.getUriForFile(activity, authorities, new File(fileName));
            imageUris.add(uri);
        }
        // An empty file list returns before any intent is built.
        if (imageUris.size() == 0) {
            return;
        }

        Intent sendIntent;
        // Several files go out as ACTION_SEND_MULTIPLE with a URI list, and a single file goes out
        // as ACTION_SEND with one stream extra.
        if (imageUris.size() > 1) {
            sendIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            sendIntent.setType(mimeType);
            sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        } else {
            // 只有一个分享文件
            sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType(mimeType);
            sendIntent.putExtra(Intent.EXTRA_STREAM, (Parcelable) imageUris.get(0));
        }
        activity.startActivity(Intent.createChooser(sendIntent, activity.getString(R.string.group_out_share)));
    }

}

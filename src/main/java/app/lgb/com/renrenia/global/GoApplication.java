/*
 * Starts the app's shared services in onCreate and exposes itself as a static instance for code
 * that has no Context at hand. It also caches whether the current language is Chinese and reads
 * the channel and the device-name list from manifest meta-data.
 */
package app.lgb.com.renrenia.global;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;

import com.renrenia.sdk.global.SdkManager;
import com.raizlabs.android.dbflow.config.FlowManager;

import app.util.ContextHolder;
import app.util.ShareHelper;

import app.log.LogLevel;
import app.log.Logger;

public class GoApplication extends MultiDexApplication {
    private static GoApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static GoApplication getInstance() {
        return instance;
    }

    private String channel;
    private String[] deviceNames;

    private void readMetaData() {
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // The deviceName meta-data value is a list separated by '|' and becomes the array
            // returned by getDeviceNames.
            String deviceNames = appInfo.metaData.getString("deviceName");
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
            this.deviceNames = deviceNames.split("\\|");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public String getChannel() {
        return channel;
    }

    public String[] getDeviceNames() {
        return deviceNames;
    }

    public Boolean zhLocale;

    /**
     * Computes the flag on demand if it is still null, and onConfigurationChanged refreshes it, so
     * a language change made while the app runs is picked up.
     */
    public boolean isChinese() {
        if (zhLocale == null) {
            zhLocale = getResources().getConfiguration().locale.getLanguage().equals("zh");
        }
        return zhLocale;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        zhLocale = getResources().getConfiguration().locale.getLanguage().equals("zh");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so the services started below can already call GoApplication.getInstance().
        instance = this;
        ContextHolder.getInstance().init(this);
        FlowManager.init(this);
        Logger.withTag("LOG_TAG").setLevel(LogLevel.FULL);
        AlarmNotifier.getInstance().registerLifecycle(this);
        ShareHelper.getInstance().loadShareTargets(this);
        SdkManager.getInstance().init(this);
        SdkManager.getInstance().setSyncTimeOut(20);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        zhLocale = getResources().getConfiguration().locale.getLanguage().equals("zh");
        readMetaData();
    }
}

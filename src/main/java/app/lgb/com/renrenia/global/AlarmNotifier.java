/*
 * Delivers measurement and alarm feedback as a ringtone, vibration patterns and a tappable
 * notification that opens MainActivity, with the ring and vibration switches kept in the
 * SP_RENRENIA_SET preferences. A single lazily created instance tracks whether the app is in the
 * foreground through registerLifecycle. Sound, vibration and alarms act only in the background,
 * while the last-data notification appears only in the foreground. playRing and checkAlarm share
 * one MediaPlayer, which stays prepared between calls until stopAll releases it along with the
 * vibrator and the notifications.
 */
package app.lgb.com.renrenia.global;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;

import app.lgb.com.renrenia.device.MainActivity;

import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.bean.SyncSetBean;
import com.renrenia.sdk.util.ParserUtils;
import com.lgb.renrenia.R;

import app.util.LabelFormatter;

import lib.common.base.util.AppStateTracker;

import java.io.IOException;

public class AlarmNotifier {
    private static AlarmNotifier instance;

    public static synchronized AlarmNotifier getInstance() {
        if (instance == null) {
            instance = new AlarmNotifier();
        }
        return instance;
    }


    private Context context;
    private NotificationManager notificationManager;
    private Vibrator vibrator;
    private MediaPlayer player;
    /**
     * Starts false, so until registerLifecycle runs the class behaves as if the app were in the
     * background; only the lifecycle callbacks write it.
     */
    private boolean inForeground = false;

    private AlarmNotifier() {
    }

    /**
     * A new intent is built for each notification, and tapping the notification starts
     * MainActivity from the application context.
     */
    private PendingIntent buildPendingIntent() {
        Intent notificationIntent = new Intent(GoApplication.getInstance(), MainActivity.class);
        return PendingIntent.getActivity(GoApplication.getInstance(), 0,
                notificationIntent, 0);
    }

    /**
     * Nulls each handle after stopping it, so the next playRing, vibrateMeasure or showLastData
     * call acquires a fresh one; each step is skipped when its handle is already null.
     */
    public void stopAll() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
        if (notificationManager != null) {
            notificationManager.cancelAll();
            notificationManager = null;
        }
    }

    /**
     * Reads a boolean switch from SP_RENRENIA_SET; the other three getters and the four setters
     * use the same store, each with its own key.
     */
    public boolean isMeasureRing() {

        return PreferenceStore.getInstance().getBoolean("SP_RENRENIA_SET", "KEY_MEASURE_RING");
    }

    public boolean isMeasureVibrator() {

        return PreferenceStore.getInstance().getBoolean("SP_RENRENIA_SET", "KEY_MEASURE_VIBRATOR");
    }

    public boolean isWarningRing() {

        return PreferenceStore.getInstance().getBoolean("SP_RENRENIA_SET", "KEY_WARNING_RING");
    }

    public boolean isWarningVibrator() {

        return PreferenceStore.getInstance().getBoolean("SP_RENRENIA_SET", "KEY_WARNING_VIBRATOR");
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * GoApplication.onCreate calls this at startup; until then the foreground flag keeps its
     * initial false.
     */
    public void registerLifecycle(Application application) {
        AppStateTracker.register(application, new AppStateTracker.Callback() {
            @Override
            public void onForeground() {
                inForeground = true;
            }

            @Override
            public void onBackground() {
                inForeground = false;
            }
        });
    }

    /**
     * Only plays in the background with the measure ring enabled. A player that fails to prepare
     * is released, so a later call prepares a new one.
     */
    public void playRing() {
        if (inForeground) {
            return;
        }
        if (!isMeasureRing()) {
            return;
        }
        if (player == null) {
            player = new MediaPlayer();
            try {
                player.setDataSource(GoApplication.getInstance(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                player.release();
                player = null;
                return;
            }
        }
        // A player kept from an earlier call is started again without being prepared again.
        player.start();
    }

    /**
     * The unit comes from the stored SyncSetBean, defaults to 0 when none is saved, and sets both
     * the number format and the unit label. setContext must have been called first, because the
     * title string is read from that context.
     */
    public void showLastData(float lastValue) {
        if (!inForeground) {
            return;
        }
        int unit = 0;
        SyncSetBean setBean = (SyncSetBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_SET", SyncSetBean.class);
        if (setBean != null) {
            unit = setBean.getUnit();
        }
        String result = ParserUtils.buildValue(lastValue, unit);
        result += " " + LabelFormatter.getUnitLabel(unit);
        if (notificationManager == null) {
            notificationManager = (NotificationManager) GoApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Notification notification;
        Notification.Builder builder = new Notification.Builder(GoApplication.getInstance())
                .setContentTitle(context.getString(R.string.dialog_last_data) + result)
                .setSmallIcon(R.drawable.ic_app_logo)
                .setContentIntent(buildPendingIntent());
        // Notification.Builder.build() exists from Jelly Bean onward, and older releases need
        // getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        // The flags are assigned rather than added to, so they replace whatever the builder set;
        // auto cancel dismisses the notification when it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // The id is always 100, so each new reading replaces the previous notification instead of
        // adding another.
        notificationManager.notify(100, notification);
    }

    public void setMeasureRing(boolean enabled) {

        PreferenceStore.getInstance().putBoolean("SP_RENRENIA_SET", "KEY_MEASURE_RING", enabled);
    }

    public void setMeasureVibrator(boolean enabled) {

        PreferenceStore.getInstance().putBoolean("SP_RENRENIA_SET", "KEY_MEASURE_VIBRATOR", enabled);
    }

    public void setWarningRing(boolean enabled) {

        PreferenceStore.getInstance().putBoolean("SP_RENRENIA_SET", "KEY_WARNING_RING", enabled);
    }

    public void setWarningVibrator(boolean enabled) {

        PreferenceStore.getInstance().putBoolean("SP_RENRENIA_SET", "KEY_WARNING_VIBRATOR", enabled);
    }

    public void vibrateMeasure() {
        if (inForeground) {
            return;
        }
        if (!isMeasureVibrator()) {
            return;
        }
        vibrator = (Vibrator) GoApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern waits 50 ms and then vibrates for 50 ms, and repeat index -1 plays it once.
        vibrator.vibrate(new long[]{50, 50}, -1);
    }

    /**
     * Alerts only when the value is at or outside a limit. An unset limit (-1) never alerts, so a
     * value below the low limit alerts even with no high limit.
     */
    public void checkAlarm(float value) {
        if (inForeground) {
            return;
        }
        SyncSetBean setBean = (SyncSetBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_SET", SyncSetBean.class);
        if (setBean == null || !setBean.isAlarm()) {
            return;
        }
        SyncDataBean dataBean = (SyncDataBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_DATA_ALL", SyncDataBean.class);
        if (dataBean == null) {
            return;
        }
        // Worked cases with limits 20 and 80: the value 50 returns at the in-range check, while
        // 10, 20 and 80 all alert. With both limits at -1, any value above -1 returns at the
        // second check.
        float min = dataBean.getLoLimit();
        float max = dataBean.getHiLimit();
        // A limit of -1 means that limit is not set
        if (value < min) {
            if (min == -1) {
                return;
            }
        }
        if (value > max && value > min) {
            if (max == -1) {
                return;
            }
        }
        if (min < value && value < max) {
            return;
        }
        if (isWarningVibrator()) {
            vibrator = (Vibrator) GoApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
            // Waits 50 ms, vibrates for 300 ms, pauses for 300 ms and vibrates for 300 ms more,
            // once.
            long[] pattern = {50, 300, 300, 300};
            vibrator.vibrate(pattern, -1);
        }
        if (isWarningRing()) {
            if (isMeasureRing()) {
                return;
            }
            if (player == null) {
                player = new MediaPlayer();
                try {
                    player.setDataSource(GoApplication.getInstance(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                    player.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    player.release();
                    player = null;
                    return;
                }
            }
            player.start();
        }
    }


}

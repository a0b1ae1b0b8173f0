/*
 * Shows the splash layout, starts a background version fetch and, after a two-second countdown,
 * opens the next screen and finishes itself. The base class calls initData from onCreate, and
 * initData starts both the request and the timer. The timer's finish callback picks the
 * destination from the channel and from whether a bound MAC is stored. onDestroy cancels the timer
 * so its finish callback cannot open a screen after the activity is gone.
 */
package app.lgb.com.renrenia.launch;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import app.lgb.com.renrenia.device.MainActivity;
import app.lgb.com.renrenia.global.FlavorUtils;
import app.lgb.com.renrenia.global.GoApplication;
import app.lgb.com.renrenia.global.PrefStore;
import app.lgb.com.renrenia.main.Main2Activity;
import app.lgb.com.renrenia.splash.DeviceActivity;
import app.lgb.http.callback.NetWorkLCCallBack;

import com.lgb.renrenia.R;

import app.http.ApiService;
import app.http.client.ProxyCache;

public final class SplashActivity extends SplashBaseActivity {
    private CountDownTimer countDownTimer;

    /**
     * The duration is in seconds and is converted to milliseconds, so 2 gives a 2000 ms timer with
     * 1000 ms ticks. The timer is built only once and is restarted if this method is called again.
     */
    private void startCountdown(int duration){
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(duration * 1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // The matching channel always opens the tabbed home screen. Other channels
                    // open device pairing when no bound MAC is stored, and the device screen
                    // otherwise.
                    if ("renrenia".equals(GoApplication.getInstance().getChannel())) {
                        startActivity(new Intent(SplashActivity.this, Main2Activity.class));
                    } else {
                        if (TextUtils.isEmpty(PrefStore.getBoundMac())) {
                            startActivity(new Intent(SplashActivity.this, DeviceActivity.class));
                        } else {
                            startActivity(new Intent(SplashActivity.this, MainActivity.class));
                        }
                    }
                    // Finishing removes the splash from the back stack, so pressing back on the
                    // next screen does not return here.
                    finish();
                }
            };
        }
        countDownTimer.start();
    }

    private void loadVersion() {
        ApiService api = ProxyCache.INSTANCE.getService("https://api.example/", ApiService.class);
        String ossUrl = FlavorUtils.getVersionUrl();
        // A successful response is only stored in PrefStore. Errors are ignored and never delay or
        // block the countdown.
        api.fetchUrl(ossUrl).enqueue(new NetWorkLCCallBack<String>() {
            @Override
            public void onError(String code, String msg) {
            }

            @Override
            public void onSuccess(String json) {
                if (json == null) {
                    return;
                }
                // Save version info
                PrefStore.setUpdateVersion(json);
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initData() {
        loadVersion();
        startCountdown(2);
    }

    @Override
    protected void onDestroy() {
        // leaving the splash before the countdown ends opens no screen after it
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}

/*
 * Template for splash screens. onCreate sets the subclass layout only when its id is positive,
 * then calls initData, initView and initListener in that order, so data loading starts before the
 * views are set up.
 */
package app.lgb.com.renrenia.launch;

import android.annotation.SuppressLint;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public abstract class SplashBaseActivity extends AppCompatActivity {

    public final void onPrepare() {
        // nothing to do
    }

    public abstract void initView();

    public abstract void initListener();

    public abstract int getLayoutId();

    public abstract void initData();

    public final void onRequestFailed(String code, String errorMsg) {
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getLayoutId() > 0 ) {
            setContentView(getLayoutId());
        }

        initData();
        initView();
        initListener();

    }
}

/*
 * Shows the privacy policy layout under a titled bar; the screen has no other logic.
 */
package app.lgb.com.renrenia.splash;

import com.lgb.renrenia.R;

import app.base.BaseActivity;
import d.a.a.a.titlebar.TitleBarHelper;

/**
 * The privacy policy page.
 */
public class PrivacyActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    public void initView() {
        new TitleBarHelper(this, getString(R.string.privacy_title)).setupViews();
    }
}

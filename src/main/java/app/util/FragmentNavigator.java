/*
 * Process-wide singleton owning the tab adapter that swaps three fragments in one container. init
 * builds it once, select and getFragment delegate to it, and reset drops it so the next init
 * builds a fresh adapter on the new activity's FragmentManager.
 */
package app.util;

import androidx.fragment.app.Fragment;

import app.base.BaseActivity;
import app.fragment.FragmentTabAdapter;
import app.lgb.com.renrenia.device.CarFragment;
import app.lgb.com.renrenia.device.DataFragment;
import app.lgb.com.renrenia.device.DiggerFragment;
import app.lgb.com.renrenia.device.SettingsFragment_;
import app.lgb.com.renrenia.global.UpdateConfig;

public class FragmentNavigator {
    public FragmentTabAdapter fragmentPager;

    public static class NavigatorSingleton {
        private static final FragmentNavigator INSTANCE = new FragmentNavigator();
    }

    public static FragmentNavigator getInstance() {
        return NavigatorSingleton.INSTANCE;
    }

    public void reset() {
        this.fragmentPager = null;
    }

    /**
     * This and select throw NullPointerException before init or after reset, since fragmentPager
     * is then null.
     */
    public Fragment getFragment(Class<?> cls) {
        return fragmentPager.getFragment(cls);
    }

    /**
     * Ignored while an adapter exists; the second tab is DiggerFragment in debug mode and
     * CarFragment otherwise.
     */
    public void init(BaseActivity activity, int containerId) {
        if (this.fragmentPager == null) {
            FragmentTabAdapter fragmentTabAdapter = new FragmentTabAdapter(activity.getSupportFragmentManager(), containerId);
            fragmentTabAdapter.addFragment(DataFragment.class);
            fragmentTabAdapter.addFragment(UpdateConfig.isDebugMode() ? DiggerFragment.class : CarFragment.class);
            fragmentTabAdapter.addFragment(SettingsFragment_.class);
            this.fragmentPager = fragmentTabAdapter;
        }
    }

    public void select(Class<?> cls) {
        this.fragmentPager.select(cls);
    }
}

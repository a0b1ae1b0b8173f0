/*
 * Keeps one process-wide tab adapter that registers four main-screen fragment classes and shows
 * one of them by class. Callers must run init before select or getFragment, and reset drops the
 * adapter so that a later init builds a new one.
 */
package app.util;

import androidx.fragment.app.Fragment;

import app.lgb.com.renrenia.main.HomeFragment;
import app.lgb.com.renrenia.main.MineFragment;
import app.lgb.com.renrenia.main.SaleFragment;
import app.lgb.com.renrenia.main.ServiceFragment;

import app.base.BaseActivity;
import app.fragment.FragmentTabAdapter;

public class FragmentSwitcher {

    public FragmentTabAdapter adapter;

    public static FragmentSwitcher getInstance() {
        return FragmentSwitcher.Holder.instance;
    }

    public void reset() {
        adapter = null;
    }

    /**
     * The instance is created when this holder class is first loaded, which happens on the first
     * getInstance call.
     */
    public static class Holder {
        private static final FragmentSwitcher instance = new FragmentSwitcher();
    }

    public Fragment getFragment(Class c) {
        return adapter.getFragment(c);
    }

    public void init(BaseActivity activity, int containerId) {
        // A second init keeps the existing adapter, even for another activity or container, until
        // reset is called.
        if (adapter == null) {
            adapter = new FragmentTabAdapter(activity.getSupportFragmentManager(), containerId);
            adapter.addFragment(HomeFragment.class);
            adapter.addFragment(SaleFragment.class);
            adapter.addFragment(ServiceFragment.class);
            adapter.addFragment(MineFragment.class);
        }
    }

    public void select(Class c) {
        adapter.select(c);
    }
}

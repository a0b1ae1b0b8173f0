package app.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of fragments in one container: a tab's fragment is made on its first selection, then
 * shown and hidden, so it keeps its state.
 */
public class FragmentTabAdapter {
    private final FragmentManager fragmentManager;
    private final int containerId;
    private final List<Class<?>> tabs = new ArrayList<>();

    public FragmentTabAdapter(FragmentManager fragmentManager, int containerId) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
    }

    public void addFragment(Class<?> cls) {
        tabs.add(cls);
    }

    /** The tab's fragment, or null before its first selection. */
    public Fragment getFragment(Class<?> cls) {
        // Each fragment is tagged with its class name, so there is at most one fragment per class.
        return fragmentManager.findFragmentByTag(cls.getName());
    }

    public void select(Class<?> cls) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Class<?> tab : tabs) {
            Fragment fragment = getFragment(tab);
            // Only the selected tab is ever created. Tabs never selected have no fragment and are
            // skipped.
            if (tab == cls && fragment == null) {
                transaction.add(containerId, fragmentManager.getFragmentFactory()
                        .instantiate(cls.getClassLoader(), cls.getName()), cls.getName());
            } else if (tab == cls) {
                transaction.show(fragment);
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // The transaction is committed at once, so the next getFragment sees the new fragment.
        // Allowing state loss keeps a selection made after onSaveInstanceState from throwing.
        transaction.commitNowAllowingStateLoss();
    }
}

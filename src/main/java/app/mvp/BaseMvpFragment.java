/*
 * A new presenter is made on each view creation, before initView and initData run, and
 * onDestroyView destroys it only when it is a BasePresenter.
 */
package app.mvp;

import android.os.Bundle;
import android.view.View;

import app.base.BaseFragment;

/**
 * Fragment with a presenter, created before initView and destroyed with the fragment's views.
 */
public abstract class BaseMvpFragment<P> extends BaseFragment {
    protected P presenter;

    public abstract P createPresenter();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Made before super, so the hooks called there already see it.
        presenter = createPresenter();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (presenter instanceof BasePresenter) {
            ((BasePresenter<?>) presenter).onDestroy();
        }
        super.onDestroyView();
    }
}

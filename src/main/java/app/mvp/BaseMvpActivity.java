package app.mvp;

import android.os.Bundle;

import app.base.BaseActivity;

/**
 * Activity with a presenter, created before the views are set up and destroyed with the screen
 * unless the screen already did so.
 */
public abstract class BaseMvpActivity<P extends BasePresenter<?>> extends BaseActivity {
    protected P presenter;

    public abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter is created before super.onCreate, because that calls initView, which may
        // use it.
        presenter = createPresenter();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // A presenter the screen already destroyed has a null view, so it is not destroyed twice.
        if (presenter.getMvpView() != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}

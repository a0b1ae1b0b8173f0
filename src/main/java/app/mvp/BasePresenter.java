package app.mvp;

import app.base.BaseActivity;
import app.view.BaseView;

/**
 * Holds the screen and the view a presenter works for; the view is null once destroyed.
 */
public class BasePresenter<V extends BaseView> {
    private final BaseActivity activity;
    private V mvpView;

    public BasePresenter(BaseActivity activity, V mvpView) {
        this.activity = activity;
        this.mvpView = mvpView;
    }

    public V getMvpView() {
        return mvpView;
    }

    public BaseActivity getActivity() {
        return activity;
    }

    public void onDestroy() {
        // getMvpView returns null from here on, so any later update must check it first.
        mvpView = null;
    }
}

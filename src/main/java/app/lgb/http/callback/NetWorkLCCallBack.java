/*
 * Adapts a Retrofit Callback to subclass hooks and, as a LifecycleObserver, tracks whether its
 * owner was created and later destroyed. A non-null response body goes to onSuccess; a null body
 * or a failure goes through deliverResult with a code and message. Once ON_CREATE has arrived,
 * errors reach onErrorHandled and onFinished until ON_DESTROY; before it they reach onError.
 * Exceptions thrown inside either Retrofit callback are caught and printed.
 */
package app.lgb.http.callback;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.lgb.com.renrenia.launch.SplashBaseActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class NetWorkLCCallBack<T> implements Callback<T>, LifecycleObserver {
    /**
     * Set only by the lifecycle methods below and never reset afterwards, so after ON_DESTROY the
     * lifecycle-aware hooks receive nothing.
     */
    private boolean destroyed = false;
    private boolean lifecycleAware = false;

    private SplashBaseActivity dialog = null;

    public NetWorkLCCallBack() {
        this.destroyed = false;
        this.lifecycleAware = false;

    }

    private void dismissDialog() {
        if (dialog != null)
        {
            dialog.onPrepare();
        }
    }

    private void deliverResult(T data, String errorCode, String errorMessage) {

        if (lifecycleAware)
        {
            // once the owner is destroyed nothing is delivered
            if (!destroyed)
            {
                dismissDialog();
                onErrorHandled(errorCode, errorMessage);
                onFinished(data, errorCode, errorMessage);
            }
        }
        else
        {
            onError(errorCode, errorMessage);
        }

        // Cleared after every delivery, so a later result finds no dialog to update.
        dialog = null;
    }

    private void showError(String errorCode, String errorMessage) {
        if (dialog != null)
        {
            dialog.onRequestFailed(errorCode, errorMessage);
        }
    }

    public void onSuccess(T data) {
    }

    public void onError(String errorCode, String errorMessage) {
      // 错误
    }

    /**
     * The default forwards to showError; an override that skips super also skips the dialog
     * update.
     */
    public void onErrorHandled(String errorCode, String errorMessage) {
        showError(errorCode, errorMessage);
    }

    public void onFinished(T data, String errorCode, String errorMessage) {
        // 处理完 失败
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {

        try {
            if (t != null)
            {
                String json = t.toString();
                // Failures are sorted by the throwable's text: one whose toString names
                // JsonSyntaxException, as a Gson parse failure does, gets -10001 with a data-error
                // message; others get 500001 with a network-error message.
                if (json.contains("JsonSyntaxException"))
                {
                    deliverResult(null, "-10001", "数据错误");
                    t.printStackTrace();
                    return;
                }
            }
            deliverResult(null, "500001", "网络错误");
            t.printStackTrace();
} catch (Exception e) {
        e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {

        try {
            T data = response.body();

            // Retrofit leaves body() null for unsuccessful HTTP responses, so those share the
            // 500001 path with transport failures.
            if (data == null)
            {
                deliverResult(null, "500001", "网络错误");
                return;
            }

            // as with failures, nothing reaches an owner that is destroyed
            if (lifecycleAware && destroyed)
            {
                return;
            }
            onSuccess(data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first event of the lifecycle owner this object is registered with: from then on it is
     * lifecycle-aware.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private void onCreate() {
        this.lifecycleAware = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        this.destroyed = true;
    }
}

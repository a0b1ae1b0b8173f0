/*
 * Handles a WebView's browser-side events for one activity. Page progress drives an optional
 * progress bar, and every progress update also loads the JsBridge inject URL into the page.
 * JavaScript prompts are answered by that bridge, alerts are confirmed without showing anything,
 * and geolocation requests ask the user through a dialog. Full-screen views from the page are
 * added to the activity's window manager; onShowCustomView must run before removeCustomView, which
 * relies on the window manager and callback stored there. Titles that match a resource list of
 * error titles cause reloads counted per URL, and file chooser requests leave the page's callback
 * in a public field.
 */
package app.lgb.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.lgb.renrenia.R;

import java.util.HashMap;

public class H5ChromeClient extends WebChromeClient {

    /**
     * May be null; then progress display is skipped, but the bridge inject URL is still loaded on
     * each update.
     */
    private ProgressBar progressBar;
    /**
     * Answers every JavaScript prompt with its call result and supplies the URL that
     * onProgressChanged loads.
     */
    private JsBridge jsBridge = new JsBridge("NativeApiForH5", WebViewHolder.class);
    private Activity activity;
    /**
     * Read once from the h5_title_flase string array; onReceivedTitle checks each received page
     * title against these entries.
     */
    private String[] errorTitles;
    /**
     * Holds the reload count for each page URL; the whole map is cleared once any URL goes past
     * its limit, so every other URL's count restarts too.
     */
    private HashMap<String, Integer> reloadCounts;
    /**
     * Non-null only between onShowCustomView and the next removal, and this is what tells both
     * removal paths whether a full-screen view is attached.
     */
    private View customView = null;
    private CustomViewCallback customViewCallback;
    private WindowManager windowManager;
    /**
     * Pending file chooser callbacks. Before either is replaced, it is first sent null so that an
     * earlier request does not stay open.
     */
    public ValueCallback<Uri> fileCallback;
    public ValueCallback<Uri[]> fileCallbacks;


    public H5ChromeClient(Activity activity, ProgressBar progressBar) {
        this.progressBar = progressBar;
        this.activity = activity;
        this.errorTitles = activity.getResources().getStringArray(R.array.h5_title_flase);
        this.reloadCounts = new HashMap<>();
    }

    /**
     * IMMERSIVE_STICKY only exists from KitKat onward, so older versions get the same set of flags
     * without it.
     */
    private void setImmersiveUi(View view) {
        view.setSystemUiVisibility(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
                        View.SYSTEM_UI_FLAG_LOW_PROFILE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN |
                                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        :
                        View.SYSTEM_UI_FLAG_LOW_PROFILE |
                                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                                View.SYSTEM_UI_FLAG_FULLSCREEN
        );
    }

    private void replaceFileCallbacks(String acceptType, ValueCallback<Uri> filePathCallback, final ValueCallback<Uri[]> filePathCallbacks) {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
        }
        this.fileCallback = filePathCallback;
        if (fileCallbacks != null) {
            fileCallbacks.onReceiveValue(null);
        }
        this.fileCallbacks = filePathCallbacks;
    }

    /**
     * Detaches the view, then tells the page through the stored callback that full screen has
     * ended. It returns true only when a view was attached, so a caller can tell whether it
     * consumed the action.
     */
    public boolean removeCustomView() {
        if (customView != null) {
            windowManager.removeViewImmediate(customView);
            customView = null;
            // tells the page that full screen has ended
            customViewCallback.onCustomViewHidden();
            return true;
        }
        return false;
    }

    /**
     * Applies the full-screen flags again to the attached view; when no view is attached, this
     * does nothing.
     */
    public void refreshImmersiveUi() {
        if (customView != null) {
            setImmersiveUi(customView);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        // An empty view that fills its parent and is shown while video loads.
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    @Override
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message message) {
        // The page gets a temporary WebView that is never shown. Its WebViewClient sends each URL
        // it would load into the original WebView, so a new-window link opens in place.
        WebView tempWebView = new WebView(webView.getContext());
        tempWebView.setWebViewClient(new WebViewClient() {

            // Load links of the new window in the original WebView
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
        ((WebView.WebViewTransport) message.obj).setWebView(tempWebView);
        // The transport message must be sent after setWebView, or the page never receives the new
        // window.
        message.sendToTarget();
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // The user decides for each page that asks; the answer is not kept.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.h5_location_prompt, origin))
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> callback.invoke(origin, true, false))
                .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> callback.invoke(origin, false, false))
                .setCancelable(false)
                .show();
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {
        // removeCustomView may have closed it already
        if (customView == null) {
            return;
        }
        windowManager.removeViewImmediate(customView);
        customView = null;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        // Confirms at once without showing the message, so page scripts never block on an alert.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        // Every prompt is treated as a bridge call: the prompt message goes to the bridge, and the
        // bridge's return value becomes the prompt's answer.
        result.confirm(jsBridge.call(webView, message));
        return true;
    }

    @Override
    public void onProgressChanged(WebView webView, int progress) {
        if (progressBar != null) {
            // At 100 the bar is hidden; any lower value makes it visible again and sets its
            // position, so a new load shows it once more.
            if (progress == 100) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                if (View.INVISIBLE == progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(progress);
            }
        }
        // Runs on every progress update, including 100, so the inject URL is loaded several times
        // during a single page load.
        webView.loadUrl(jsBridge.getInjectUrl());
        super.onProgressChanged(webView, progress);
    }

    // Reloads a page whose title matches an error title, at most five times per URL
    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        if (!TextUtils.isEmpty(title) && errorTitles != null) {
            for (String err : errorTitles) {
                if (err.equalsIgnoreCase(title) || err.contains(title)) {
                    // Trace for one URL: the first match stores 1 and reloads, and matches two to
                    // five raise the count to 2 through 5 and reload each time. The sixth match
                    // finds 5, which is not below 5, so it clears the map and stops without
                    // reloading. A match counts when the entry equals the title ignoring case, or
                    // when the entry contains the title as written.
                    if (reloadCounts.containsKey(webView.getUrl())) {
                        if (reloadCounts.get(webView.getUrl()) < 5) {
                            reloadCounts.put(webView.getUrl(), reloadCounts.get(webView.getUrl()) + 1);
                        } else {
                            reloadCounts.clear();
                            break;
                        }
                    } else {
                        reloadCounts.put(webView.getUrl(), 1);
                    }
                    webView.reload();
                    break;
                }
            }
        }
    }


    @Override
    public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
        // The window manager is fetched on the first full-screen request and kept; the removal
        // paths use it, so they need this call to have run first.
        if (windowManager == null) {
            windowManager = activity.getWindowManager();
        }
        // The page's view is added as its own application window above the activity, not into the
        // activity's layout.
        windowManager.addView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION));
        setImmersiveUi(view);
        customView = view;
        this.customViewCallback = customViewCallback;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        String[] acceptTypes = fileChooserParams.getAcceptTypes();

        // With no accept types, false is returned and the callback is not stored.
        if (null == acceptTypes || acceptTypes.length == 0) {
            return false;
        }
        replaceFileCallbacks(acceptTypes[0], null, filePathCallback);
        return true;
    }

}

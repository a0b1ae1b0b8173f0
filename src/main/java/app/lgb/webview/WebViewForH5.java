/*
 * setActivity has to come before initWebView, which hands that activity to the cookie sync and to
 * the chrome client; the client made there is what getWebChromeClient returns.
 */
package app.lgb.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web pages' view: JavaScript and DOM storage on, links opened in place, and the
 * H5ChromeClient (progress, error-title reload, JS bridge, full-screen video) of its activity.
 */
public class WebViewForH5 extends WebView {
    private Activity activity;
    /**
     * Set only by initWebView.
     */
    private H5ChromeClient chromeClient;

    public WebViewForH5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void initWebView() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        CookieUtils.initCookieSync(activity);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the link in this same view and returns true to mark the load as handled
                // here.
                view.loadUrl(url);
                return true;
            }
        });
        chromeClient = new H5ChromeClient(activity, null);
        setWebChromeClient(chromeClient);
    }

    @Override
    public H5ChromeClient getWebChromeClient() {
        return chromeClient;
    }
}

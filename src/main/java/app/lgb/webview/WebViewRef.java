/*
 * Declares a class whose constructor accepts a WebView, a URL and an id.
 */
package app.lgb.webview;

import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class WebViewRef {

    public WebViewRef(WebView webView, String url, int id) {
        new WeakReference<>(webView);
    }
}

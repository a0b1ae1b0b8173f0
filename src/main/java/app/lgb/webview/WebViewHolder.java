/*
 * Declares an empty public class with no fields or methods.
 */
package app.lgb.webview;

public class WebViewHolder {
}

/*
 * Sale tab: a WebView fragment that loads the store's root page. Back walks through the web
 * history and finishes the host activity once none remains, and the WebView is destroyed with the
 * view.
 */
package app.lgb.com.renrenia.main;

import android.view.ViewGroup;

import app.lgb.webview.WebViewForH5;

import butterknife.BindView;

import com.lgb.renrenia.R;

import app.base.BaseFragment;

public class SaleFragment  extends BaseFragment {
    @BindView(R.id.web_view_for_h5)
    WebViewForH5 webViewForH5;


    @Override
    public void initView() {
        webViewForH5.setActivity(getActivity());
        webViewForH5.initWebView();
        webViewForH5.loadUrl("http://store.example:8080/");
    }

    public void handleBack(){
        // The null check covers back presses after onDestroyView has cleared the WebView, in which
        // case the activity finishes.
        if (webViewForH5 != null && webViewForH5.canGoBack()){
            webViewForH5.goBack();
        }else{
            getActivity().finish();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sale;
    }

    @Override
    public void onDestroyView() {
        if (webViewForH5!=null) {
            // Blanking the page and clearing the history come before detaching the view from its
            // parent and destroying it.
            webViewForH5.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webViewForH5.clearHistory();
            ((ViewGroup) webViewForH5.getParent()).removeView(webViewForH5);
            webViewForH5.destroy();
            webViewForH5 = null;
        }
        super.onDestroyView();
    }
}

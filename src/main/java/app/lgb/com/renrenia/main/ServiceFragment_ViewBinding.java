/*
 * Binds the single WebViewForH5 of ServiceFragment from its layout and nulls it on unbind. Binding
 * fails if the id is missing or the view has another type, and a second unbind throws.
 */
package app.lgb.com.renrenia.main;

import android.view.View;

import app.lgb.webview.WebViewForH5;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lgb.renrenia.R;

public class ServiceFragment_ViewBinding implements Unbinder {

    private ServiceFragment target;

    public ServiceFragment_ViewBinding(ServiceFragment target, View source) {
        this.target = target;

        target.webViewForH5 = Utils.findRequiredViewAsType(source, R.id.web_view_for_h5, "field 'webViewForH5'", WebViewForH5.class);
    }

    @Override
    public void unbind() {
        ServiceFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webViewForH5 = null;
    }
}

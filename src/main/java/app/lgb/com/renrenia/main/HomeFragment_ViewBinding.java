/*
 * Binds the three entry rows of HomeFragment from its inflated view and clears them again on
 * unbind. Each lookup fails at bind time if the id is missing or the view is not a LinearLayout.
 */
package app.lgb.com.renrenia.main;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lgb.renrenia.R;

public class HomeFragment_ViewBinding implements Unbinder {

    private HomeFragment target;

    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.ly_device = Utils.findRequiredViewAsType(source, R.id.ly_device, "field 'ly_device'", LinearLayout.class);
        target.ly_sale = Utils.findRequiredViewAsType(source, R.id.ly_sale, "field 'ly_sale'", LinearLayout.class);
        target.ly_service = Utils.findRequiredViewAsType(source, R.id.ly_service, "field 'ly_service'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later unbind call throw at the check above.
        this.target = null;

        target.ly_device = null;
        target.ly_sale = null;
        target.ly_service = null;
    }
}

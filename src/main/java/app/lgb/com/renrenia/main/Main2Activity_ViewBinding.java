/*
 * Binds the four tab buttons and the bottom radio group of Main2Activity from the inflated layout,
 * and nulls them on unbind. Each lookup fails at once if its id is absent or the view has another
 * type. A layout that drops one of these ids therefore breaks at bind time rather than at first
 * use.
 */
package app.lgb.com.renrenia.main;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lgb.renrenia.R;

public class Main2Activity_ViewBinding implements Unbinder {

    private Main2Activity target;

    public Main2Activity_ViewBinding(Main2Activity target, View source) {
        this.target = target;

        target.rb_home = Utils.findRequiredViewAsType(source, R.id.rb_home, "field 'rb_home'", RadioButton.class);
        target.rb_sale = Utils.findRequiredViewAsType(source, R.id.rb_sale, "field 'rb_sale'", RadioButton.class);
        target.rb_service = Utils.findRequiredViewAsType(source, R.id.rb_service, "field 'rb_service'", RadioButton.class);
        target.rb_mine = Utils.findRequiredViewAsType(source, R.id.rb_mine, "field 'rb_mine'", RadioButton.class);
        target.rg_bottom = Utils.findRequiredViewAsType(source, R.id.rg_bottom, "field 'rg_bottom'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        Main2Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeated unbind throw instead of running twice.
        this.target = null;

        target.rb_home = null;
        target.rb_sale = null;
        target.rb_service = null;
        target.rb_mine = null;
        target.rg_bottom = null;
    }
}

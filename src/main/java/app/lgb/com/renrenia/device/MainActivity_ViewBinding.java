/*
 * Fills MainActivity's twelve view fields from the inflated layout and nulls them on unbind, so
 * the activity can use them as soon as binding is done.
 */
package app.lgb.com.renrenia.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lgb.renrenia.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Each lookup is required: ButterKnife throws if an id is missing, using the quoted field name
   * in its message. view_coat and view_car stay plain Views and are not cast.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.rb_coat = Utils.findRequiredViewAsType(source, R.id.rb_coat, "field 'rb_coat'", RadioButton.class);
    target.rb_car = Utils.findRequiredViewAsType(source, R.id.rb_car, "field 'rb_car'", RadioButton.class);
    target.rg_bottom = Utils.findRequiredViewAsType(source, R.id.rg_bottom, "field 'rg_bottom'", RadioGroup.class);
    target.tv_refresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tv_refresh'", TextView.class);
    target.iv_setting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
    target.iv_sync = Utils.findRequiredViewAsType(source, R.id.iv_sync, "field 'iv_sync'", ImageView.class);
    target.iv_logo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    target.view_coat = Utils.findRequiredView(source, R.id.view_coat, "field 'view_coat'");
    target.view_car = Utils.findRequiredView(source, R.id.view_car, "field 'view_car'");
    target.tv_coat = Utils.findRequiredViewAsType(source, R.id.tv_coat, "field 'tv_coat'", TextView.class);
    target.tv_car = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'tv_car'", TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call; the fields are nulled
    // through a local copy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_left = null;
    target.rb_coat = null;
    target.rb_car = null;
    target.rg_bottom = null;
    target.tv_refresh = null;
    target.iv_setting = null;
    target.iv_sync = null;
    target.iv_logo = null;
    target.view_coat = null;
    target.view_car = null;
    target.tv_coat = null;
    target.tv_car = null;
  }
}

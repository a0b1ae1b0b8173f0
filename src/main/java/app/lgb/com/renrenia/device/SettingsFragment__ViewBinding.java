/*
 * Binds the nine @BindView fields of SettingsFragment_ from a source hierarchy, each by resource
 * id and cast to its declared type. unbind() releases the fragment reference and nulls those nine
 * fields. It works once; calling it again throws IllegalStateException.
 */
package app.lgb.com.renrenia.device;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lgb.renrenia.R;

public class SettingsFragment__ViewBinding implements Unbinder {
  private SettingsFragment_ target;

  public SettingsFragment__ViewBinding(SettingsFragment_ target, View source) {
    this.target = target;

    target.tb_measure_ring = Utils.findRequiredViewAsType(source, R.id.tb_measure_ring, "field 'tb_measure_ring'", ToggleButton.class);
    target.tb_measure_vibrate = Utils.findRequiredViewAsType(source, R.id.tb_measure_vibrate, "field 'tb_measure_vibrate'", ToggleButton.class);
    target.tb_warn_ring = Utils.findRequiredViewAsType(source, R.id.tb_warn_ring, "field 'tb_warn_ring'", ToggleButton.class);
    target.tb_warn_vibrate = Utils.findRequiredViewAsType(source, R.id.tb_warn_vibrate, "field 'tb_warn_vibrate'", ToggleButton.class);
    // Each type here matches the field's declared type, such as RelativeLayout for the rows. A
    // layout using another view class for an id fails the cast at bind time.
    target.ly_bound = Utils.findRequiredViewAsType(source, R.id.ly_bound, "field 'ly_bound'", RelativeLayout.class);
    target.tv_bound = Utils.findRequiredViewAsType(source, R.id.tv_bound, "field 'tv_bound'", TextView.class);
    target.tv_privacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tv_privacy'", TextView.class);
    target.ly_correct = Utils.findRequiredViewAsType(source, R.id.ly_correct, "field 'ly_correct'", RelativeLayout.class);
    target.ly_content = Utils.findRequiredViewAsType(source, R.id.ly_content, "field 'ly_content'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SettingsFragment_ target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view bound in the constructor, in the same order.
    target.tb_measure_ring = null;
    target.tb_measure_vibrate = null;
    target.tb_warn_ring = null;
    target.tb_warn_vibrate = null;
    target.ly_bound = null;
    target.tv_bound = null;
    target.tv_privacy = null;
    target.ly_correct = null;
    target.ly_content = null;
  }
}

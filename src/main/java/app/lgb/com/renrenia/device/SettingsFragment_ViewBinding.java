/*
 * Binds views from a source hierarchy onto a SettingsFragment (not SettingsFragment_), assigning
 * eleven of its fields by resource id. unbind() is the only way back: it drops the binder's
 * reference to the fragment and nulls the same eleven fields. A binder can be unbound once; a
 * second call throws.
 */
package app.lgb.com.renrenia.device;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lgb.renrenia.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // The four rows use findRequiredView and stay plain View. The remaining fields use
    // findRequiredViewAsType, which also casts. Both throw if the id is missing from source.
    target.ly_language = Utils.findRequiredView(source, R.id.ly_language, "field 'ly_language'");
    target.ly_time = Utils.findRequiredView(source, R.id.ly_time, "field 'ly_time'");
    target.ly_bound = Utils.findRequiredView(source, R.id.ly_bound, "field 'ly_bound'");
    target.ly_about = Utils.findRequiredView(source, R.id.ly_about, "field 'ly_about'");
    target.tv_language = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tv_language'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_bound = Utils.findRequiredViewAsType(source, R.id.tv_bound, "field 'tv_bound'", TextView.class);
    target.tb_measure_ring = Utils.findRequiredViewAsType(source, R.id.tb_measure_ring, "field 'tb_measure_ring'", ToggleButton.class);
    target.tb_measure_vibrate = Utils.findRequiredViewAsType(source, R.id.tb_measure_vibrate, "field 'tb_measure_vibrate'", ToggleButton.class);
    target.tb_warn_ring = Utils.findRequiredViewAsType(source, R.id.tb_warn_ring, "field 'tb_warn_ring'", ToggleButton.class);
    target.tb_warn_vibrate = Utils.findRequiredViewAsType(source, R.id.tb_warn_vibrate, "field 'tb_warn_vibrate'", ToggleButton.class);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // target is cleared before the fields are nulled, so a repeat call hits this check instead of
    // clearing an already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the fragment from holding views after the binding is released.
    target.ly_language = null;
    target.ly_time = null;
    target.ly_bound = null;
    target.ly_about = null;
    target.tv_language = null;
    target.tv_time = null;
    target.tv_bound = null;
    target.tb_measure_ring = null;
    target.tb_measure_vibrate = null;
    target.tb_warn_ring = null;
    target.tb_warn_vibrate = null;
  }
}

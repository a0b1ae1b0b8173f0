/*
 * Connects DiggerFragment's 21 view fields to views in a layout and releases them on unbind. The
 * constructor resolves each field by id from the source view and casts it to the field's type.
 * unbind clears the target once and nulls every field. Calling unbind twice throws.
 */
package app.lgb.com.renrenia.device;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.library.PhotoView;
import com.lgb.renrenia.R;

public class DiggerFragment_ViewBinding implements Unbinder {
  private DiggerFragment target;

  /**
   * Each lookup is required, so the layout must provide every id used below.
   */
  public DiggerFragment_ViewBinding(DiggerFragment target, View source) {
    this.target = target;

    target.tv_car = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'tv_car'", TextView.class);
    target.tv_car_clean = Utils.findRequiredViewAsType(source, R.id.tv_car_clean, "field 'tv_car_clean'", TextView.class);
    target.tv_new_car = Utils.findRequiredViewAsType(source, R.id.tv_new_car, "field 'tv_new_car'", TextView.class);
    target.tv_scan = Utils.findRequiredViewAsType(source, R.id.tv_scan, "field 'tv_scan'", TextView.class);
    target.tv_history = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tv_history'", TextView.class);
    target.tv_car_share = Utils.findRequiredViewAsType(source, R.id.tv_car_share, "field 'tv_car_share'", TextView.class);
    target.ly_tip = Utils.findRequiredViewAsType(source, R.id.ly_tip, "field 'ly_tip'", RelativeLayout.class);
    target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
    target.tv_fe = Utils.findRequiredViewAsType(source, R.id.tv_fe, "field 'tv_fe'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.ly_car = Utils.findRequiredViewAsType(source, R.id.ly_car, "field 'ly_car'", RelativeLayout.class);
    target.tv_next_save = Utils.findRequiredViewAsType(source, R.id.tv_next_save, "field 'tv_next_save'", TextView.class);
    // Bound with findRequiredView and no cast, so this field receives a plain View.
    target.ly_digger_type = Utils.findRequiredView(source, R.id.ly_digger_type, "field 'ly_digger_type'");
    target.rg_type = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rg_type'", RadioGroup.class);
    target.tv_park = Utils.findRequiredViewAsType(source, R.id.tv_park, "field 'tv_park'", TextView.class);
    // Unlike the other views, this id must resolve to a PhotoView.
    target.iv_signal = Utils.findRequiredViewAsType(source, R.id.iv_signal, "field 'iv_signal'", PhotoView.class);
    target.switch_auto = Utils.findRequiredViewAsType(source, R.id.switch_auto, "field 'switch_auto'", Switch.class);
    target.tv_switch_on = Utils.findRequiredViewAsType(source, R.id.tv_switch_on, "field 'tv_switch_on'", TextView.class);
    target.tv_switch_off = Utils.findRequiredViewAsType(source, R.id.tv_switch_off, "field 'tv_switch_off'", TextView.class);
  }

  @Override
  public void unbind() {
    DiggerFragment target = this.target;
    // A second unbind fails here because the target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment holds no references to these views.
    target.tv_car = null;
    target.tv_car_clean = null;
    target.tv_new_car = null;
    target.tv_scan = null;
    target.tv_history = null;
    target.tv_car_share = null;
    target.ly_tip = null;
    target.tv_tip = null;
    target.tv_value = null;
    target.tv_fe = null;
    target.tv_unit = null;
    target.mRecyclerView = null;
    target.ly_car = null;
    target.tv_next_save = null;
    target.ly_digger_type = null;
    target.rg_type = null;
    target.tv_park = null;
    target.iv_signal = null;
    target.switch_auto = null;
    target.tv_switch_on = null;
    target.tv_switch_off = null;
  }
}

/*
 * Connects a CarFragment's view fields to views in an inflated layout, and later disconnects them.
 * The constructor looks up each id under source with ButterKnife's required-view helpers and
 * stores each result straight into the fragment's fields. unbind reverses this by nulling every
 * field it set and dropping its own reference to the fragment. Calls must come in order: build
 * once for a layout, then unbind once. A second unbind throws, because the stored fragment is
 * already null by then.
 */
package app.lgb.com.renrenia.device;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lgb.renrenia.R;

/**
 * Implements ButterKnife's Unbinder, so the owner can keep this object and call unbind when its
 * views go away.
 */
public class CarFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are written. It is non-null from construction until unbind, and its
   * null state is how a repeated unbind is detected.
   */
  private CarFragment carFragment;

  /**
   * Every lookup is required, so the layout must contain all of these ids. A missing id throws
   * partway through, leaving the earlier fields set and the later ones unassigned.
   */
  public CarFragment_ViewBinding(CarFragment carFragment, View source) {
    this.carFragment = carFragment;

    // Each lookup also casts to the class given. If a widget type changes in the layout, the class
    // here and the field's declared type must change to match, or the cast fails at bind time.
    carFragment.tv_car = Utils.findRequiredViewAsType(source, R.id.tv_car, "field 'tv_car'", TextView.class);
    carFragment.ly_2d_3d = Utils.findRequiredViewAsType(source, R.id.ly_2d_3d, "field 'ly_2d_3d'", LinearLayout.class);
    carFragment.ly_car_type = Utils.findRequiredViewAsType(source, R.id.ly_car_type, "field 'ly_car_type'", LinearLayout.class);
    carFragment.tv_2d_3d = Utils.findRequiredViewAsType(source, R.id.tv_2d_3d, "field 'tv_2d_3d'", TextView.class);
    carFragment.tv_new_car = Utils.findRequiredViewAsType(source, R.id.tv_new_car, "field 'tv_new_car'", TextView.class);
    carFragment.tv_history = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tv_history'", TextView.class);
    carFragment.tv_car_share = Utils.findRequiredViewAsType(source, R.id.tv_car_share, "field 'tv_car_share'", TextView.class);
    carFragment.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
    carFragment.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
    carFragment.tv_fe = Utils.findRequiredViewAsType(source, R.id.tv_fe, "field 'tv_fe'", TextView.class);
    carFragment.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    // The body and blue views are bound in plain and 2d-named pairs. Both members of each pair are
    // required, so a layout variant that drops either one fails here.
    carFragment.ly_body = Utils.findRequiredViewAsType(source, R.id.ly_body, "field 'ly_body'", RelativeLayout.class);
    carFragment.ly_2d_body = Utils.findRequiredViewAsType(source, R.id.ly_2d_body, "field 'ly_2d_body'", RelativeLayout.class);
    carFragment.iv_body = Utils.findRequiredViewAsType(source, R.id.iv_body, "field 'iv_body'", ImageView.class);
    carFragment.iv_2d_body = Utils.findRequiredViewAsType(source, R.id.iv_2d_body, "field 'iv_2d_body'", ImageView.class);
    carFragment.ly_blue = Utils.findRequiredViewAsType(source, R.id.ly_blue, "field 'ly_blue'", RelativeLayout.class);
    carFragment.ly_2d_blue = Utils.findRequiredViewAsType(source, R.id.ly_2d_blue, "field 'ly_2d_blue'", RelativeLayout.class);
    carFragment.iv_blue = Utils.findRequiredViewAsType(source, R.id.iv_blue, "field 'iv_blue'", ImageView.class);
    carFragment.iv_2d_blue = Utils.findRequiredViewAsType(source, R.id.iv_2d_blue, "field 'iv_2d_blue'", ImageView.class);
    carFragment.ly_2d_yellow = Utils.findRequiredViewAsType(source, R.id.ly_2d_yellow, "field 'ly_2d_yellow'", RelativeLayout.class);
    carFragment.ly_yellow = Utils.findRequiredViewAsType(source, R.id.ly_yellow, "field 'ly_yellow'", RelativeLayout.class);
    // The field name differs from the id: mRecyclerView is bound to R.id.rv. Renaming either one
    // means changing this line, and any error message names the field rather than the id.
    carFragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    carFragment.tv_edit = Utils.findRequiredViewAsType(source, R.id.tv_edit, "field 'tv_edit'", TextView.class);
    carFragment.tv_car_info = Utils.findRequiredViewAsType(source, R.id.tv_car_info, "field 'tv_car_info'", TextView.class);
    carFragment.ly_car = Utils.findRequiredViewAsType(source, R.id.ly_car, "field 'ly_car'", RelativeLayout.class);
    carFragment.ly_share_png = Utils.findRequiredViewAsType(source, R.id.ly_share_png, "field 'ly_share_png'", RelativeLayout.class);
    carFragment.ly_2d_yellow_png = Utils.findRequiredViewAsType(source, R.id.ly_2d_yellow_png, "field 'ly_2d_yellow_png'", RelativeLayout.class);
    carFragment.iv_2d_body_png = Utils.findRequiredViewAsType(source, R.id.iv_2d_body_png, "field 'iv_2d_body_png'", ImageView.class);
    carFragment.iv_2d_body_number = Utils.findRequiredViewAsType(source, R.id.iv_2d_body_number, "field 'iv_2d_body_number'", ImageView.class);
    carFragment.tv_b_pillar = Utils.findRequiredViewAsType(source, R.id.tv_b_pillar, "field 'tv_b_pillar'", TextView.class);
    carFragment.tv_b_pillar_zh = Utils.findRequiredViewAsType(source, R.id.tv_b_pillar_zh, "field 'tv_b_pillar_zh'", TextView.class);
    carFragment.tv_number = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tv_number'", TextView.class);
    carFragment.tv_part = Utils.findRequiredViewAsType(source, R.id.tv_part, "field 'tv_part'", TextView.class);
    carFragment.tv_state = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tv_state'", TextView.class);
    carFragment.tv_clean = Utils.findRequiredViewAsType(source, R.id.tv_clean, "field 'tv_clean'", TextView.class);
    // These views, and the view_detail ones, are fetched with findRequiredView, which returns a
    // plain View with no cast. To give one of these fields a specific widget class, switch its
    // lookup to findRequiredViewAsType.
    carFragment.view_1 = Utils.findRequiredView(source, R.id.view_1, "field 'view_1'");
    carFragment.view_2 = Utils.findRequiredView(source, R.id.view_2, "field 'view_2'");
    carFragment.view_3 = Utils.findRequiredView(source, R.id.view_3, "field 'view_3'");
    carFragment.view_4 = Utils.findRequiredView(source, R.id.view_4, "field 'view_4'");
    carFragment.view_5 = Utils.findRequiredView(source, R.id.view_5, "field 'view_5'");
    carFragment.view_6 = Utils.findRequiredView(source, R.id.view_6, "field 'view_6'");
    // The suffixes 1 to 6 repeat across the view_, view_detail_, tv_detail_value_ and
    // tv_detail_coat_ series. Adding a seventh slot needs a lookup here and a nulling line in
    // unbind for each series.
    carFragment.view_detail_1 = Utils.findRequiredView(source, R.id.view_detail_1, "field 'view_detail_1'");
    carFragment.view_detail_2 = Utils.findRequiredView(source, R.id.view_detail_2, "field 'view_detail_2'");
    carFragment.view_detail_3 = Utils.findRequiredView(source, R.id.view_detail_3, "field 'view_detail_3'");
    carFragment.view_detail_4 = Utils.findRequiredView(source, R.id.view_detail_4, "field 'view_detail_4'");
    carFragment.view_detail_5 = Utils.findRequiredView(source, R.id.view_detail_5, "field 'view_detail_5'");
    carFragment.view_detail_6 = Utils.findRequiredView(source, R.id.view_detail_6, "field 'view_detail_6'");
    carFragment.tv_detail_value_1 = Utils.findRequiredViewAsType(source, R.id.tv_detail_value_1, "field 'tv_detail_value_1'", TextView.class);
    carFragment.tv_detail_value_2 = Utils.findRequiredViewAsType(source, R.id.tv_detail_value_2, "field 'tv_detail_value_2'", TextView.class);
    carFragment.tv_detail_value_3 = Utils.findRequiredViewAsType(source, R.id.tv_detail_value_3, "field 'tv_detail_value_3'", TextView.class);
    carFragment.tv_detail_value_4 = Utils.findRequiredViewAsType(source, R.id.tv_detail_value_4, "field 'tv_detail_value_4'", TextView.class);
    carFragment.tv_detail_value_5 = Utils.findRequiredViewAsType(source, R.id.tv_detail_value_5, "field 'tv_detail_value_5'", TextView.class);
    carFragment.tv_detail_value_6 = Utils.findRequiredViewAsType(source, R.id.tv_detail_value_6, "field 'tv_detail_value_6'", TextView.class);
    carFragment.tv_detail_coat_1 = Utils.findRequiredViewAsType(source, R.id.tv_detail_coat_1, "field 'tv_detail_coat_1'", TextView.class);
    carFragment.tv_detail_coat_2 = Utils.findRequiredViewAsType(source, R.id.tv_detail_coat_2, "field 'tv_detail_coat_2'", TextView.class);
    carFragment.tv_detail_coat_3 = Utils.findRequiredViewAsType(source, R.id.tv_detail_coat_3, "field 'tv_detail_coat_3'", TextView.class);
    carFragment.tv_detail_coat_4 = Utils.findRequiredViewAsType(source, R.id.tv_detail_coat_4, "field 'tv_detail_coat_4'", TextView.class);
    carFragment.tv_detail_coat_5 = Utils.findRequiredViewAsType(source, R.id.tv_detail_coat_5, "field 'tv_detail_coat_5'", TextView.class);
    carFragment.tv_detail_coat_6 = Utils.findRequiredViewAsType(source, R.id.tv_detail_coat_6, "field 'tv_detail_coat_6'", TextView.class);
  }

  /**
   * Clears every field the constructor set, so the fragment no longer holds views from a layout
   * that has gone away. It must run at most once per binding.
   */
  @Override
  public void unbind() {
    // The fragment is copied into a local first, so the nulling below can still reach it after
    // this.carFragment becomes null.
    CarFragment target = this.carFragment;
    // A null reference means unbind has already run. Throwing here turns a double call into an
    // error instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding stops referencing the fragment and any later
    // unbind hits the check above.
    this.carFragment = null;

    // This list must match the constructor's assignments one for one. A field added there but not
    // here still references its view after unbind.
    target.tv_car = null;
    target.ly_2d_3d = null;
    target.ly_car_type = null;
    target.tv_2d_3d = null;
    target.tv_new_car = null;
    target.tv_history = null;
    target.tv_car_share = null;
    target.tv_tip = null;
    target.tv_value = null;
    target.tv_fe = null;
    target.tv_unit = null;
    target.ly_body = null;
    target.ly_2d_body = null;
    target.iv_body = null;
    target.iv_2d_body = null;
    target.ly_blue = null;
    target.ly_2d_blue = null;
    target.iv_blue = null;
    target.iv_2d_blue = null;
    target.ly_2d_yellow = null;
    target.ly_yellow = null;
    target.mRecyclerView = null;
    target.tv_edit = null;
    target.tv_car_info = null;
    target.ly_car = null;
    target.ly_share_png = null;
    target.ly_2d_yellow_png = null;
    target.iv_2d_body_png = null;
    target.iv_2d_body_number = null;
    target.tv_b_pillar = null;
    target.tv_b_pillar_zh = null;
    target.tv_number = null;
    target.tv_part = null;
    target.tv_state = null;
    target.tv_clean = null;
    // The untyped view_ and view_detail_ fields are cleared the same way as the typed ones.
    target.view_1 = null;
    target.view_2 = null;
    target.view_3 = null;
    target.view_4 = null;
    target.view_5 = null;
    target.view_6 = null;
    target.view_detail_1 = null;
    target.view_detail_2 = null;
    target.view_detail_3 = null;
    target.view_detail_4 = null;
    target.view_detail_5 = null;
    target.view_detail_6 = null;
    // The numbered detail text fields are nulled in the same 1 to 6 order they were bound in.
    target.tv_detail_value_1 = null;
    target.tv_detail_value_2 = null;
    target.tv_detail_value_3 = null;
    target.tv_detail_value_4 = null;
    target.tv_detail_value_5 = null;
    target.tv_detail_value_6 = null;
    target.tv_detail_coat_1 = null;
    target.tv_detail_coat_2 = null;
    target.tv_detail_coat_3 = null;
    target.tv_detail_coat_4 = null;
    target.tv_detail_coat_5 = null;
    target.tv_detail_coat_6 = null;
  }
}

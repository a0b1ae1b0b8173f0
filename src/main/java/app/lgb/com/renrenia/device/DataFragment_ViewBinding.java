/*
 * Connects DataFragment's view fields to views in its inflated layout, and clears those fields
 * again. The constructor looks up each required view by id in the source view, casts it to the
 * field's type, and assigns it to the fragment. unbind must be called at most once. It drops the
 * target and nulls every bound field, so fragment code that touches these views afterwards sees
 * null.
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

public class DataFragment_ViewBinding implements Unbinder {
  private DataFragment target;

  /**
   * Every lookup is required, so the layout passed as source must contain all 24 ids used below.
   */
  public DataFragment_ViewBinding(DataFragment target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails with an exception whose message contains the
    // quoted field description.
    target.tv_group = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tv_group'", TextView.class);
    target.tv_group_account = Utils.findRequiredViewAsType(source, R.id.tv_group_account, "field 'tv_group_account'", TextView.class);
    target.tv_used = Utils.findRequiredViewAsType(source, R.id.tv_used, "field 'tv_used'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    target.tv_average = Utils.findRequiredViewAsType(source, R.id.tv_average, "field 'tv_average'", TextView.class);
    target.tv_min = Utils.findRequiredViewAsType(source, R.id.tv_min, "field 'tv_min'", TextView.class);
    target.tv_max = Utils.findRequiredViewAsType(source, R.id.tv_max, "field 'tv_max'", TextView.class);
    target.tv_stDev = Utils.findRequiredViewAsType(source, R.id.tv_stDev, "field 'tv_stDev'", TextView.class);
    target.tv_cv = Utils.findRequiredViewAsType(source, R.id.tv_cv, "field 'tv_cv'", TextView.class);
    target.tv_loLimit = Utils.findRequiredViewAsType(source, R.id.tv_loLimit, "field 'tv_loLimit'", TextView.class);
    target.tv_hiLimit = Utils.findRequiredViewAsType(source, R.id.tv_hiLimit, "field 'tv_hiLimit'", TextView.class);
    target.tv_loLimit_serious = Utils.findRequiredViewAsType(source, R.id.tv_loLimit_serious, "field 'tv_loLimit_serious'", TextView.class);
    target.tv_hiLimit_serious = Utils.findRequiredViewAsType(source, R.id.tv_hiLimit_serious, "field 'tv_hiLimit_serious'", TextView.class);
    target.tv_value = Utils.findRequiredViewAsType(source, R.id.tv_value, "field 'tv_value'", TextView.class);
    target.tv_fe = Utils.findRequiredViewAsType(source, R.id.tv_fe, "field 'tv_fe'", TextView.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_jinshunizi = Utils.findRequiredViewAsType(source, R.id.tv_jinshunizi, "field 'tv_jinshunizi'", TextView.class);
    target.tv_out = Utils.findRequiredViewAsType(source, R.id.tv_out, "field 'tv_out'", TextView.class);
    target.tv_unit_share = Utils.findRequiredViewAsType(source, R.id.tv_unit_share, "field 'tv_unit_share'", TextView.class);
    // This field is named mRecyclerView but is bound to the id rv.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.ly_base = Utils.findRequiredViewAsType(source, R.id.ly_base, "field 'ly_base'", RelativeLayout.class);
    target.iv_base = Utils.findRequiredViewAsType(source, R.id.iv_base, "field 'iv_base'", ImageView.class);
    target.iv_limit_setting = Utils.findRequiredViewAsType(source, R.id.iv_limit_setting, "field 'iv_limit_setting'", ImageView.class);
    target.ly_limit = Utils.findRequiredViewAsType(source, R.id.ly_limit, "field 'ly_limit'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DataFragment target = this.target;
    // Because the target is cleared first, a second unbind reaches this check and throws instead
    // of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the fragment's references to the layout's views.
    target.tv_group = null;
    target.tv_group_account = null;
    target.tv_used = null;
    target.tv_count = null;
    target.tv_average = null;
    target.tv_min = null;
    target.tv_max = null;
    target.tv_stDev = null;
    target.tv_cv = null;
    target.tv_loLimit = null;
    target.tv_hiLimit = null;
    target.tv_loLimit_serious = null;
    target.tv_hiLimit_serious = null;
    target.tv_value = null;
    target.tv_fe = null;
    target.tv_unit = null;
    target.tv_jinshunizi = null;
    target.tv_out = null;
    target.tv_unit_share = null;
    target.mRecyclerView = null;
    target.ly_base = null;
    target.iv_base = null;
    target.iv_limit_setting = null;
    target.ly_limit = null;
  }
}

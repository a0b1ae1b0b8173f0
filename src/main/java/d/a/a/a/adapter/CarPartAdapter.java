/*
 * Renders one row per car part reading: the part's number label and name, a coat-state text and
 * color, and six indicator views filled from the reading's values. Both label lookups index arrays
 * by the part position, so the partNames given to the constructor must cover every part position
 * in the list. The row matching checkedPosition gets a highlight background, and rows that
 * CarCoatHelper marks special for the current mode are drawn half transparent. The setters only
 * change state, and rows pick it up on their next bind.
 */
package d.a.a.a.adapter;

import android.view.View;
import android.widget.TextView;

import app.lgb.com.renrenia.bean.CarBean;
import app.lgb.com.renrenia.device.CarCoatHelper;
import app.util.ContextHolder;

import com.lgb.renrenia.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CarPartAdapter extends BaseQuickAdapter<CarBean, BaseViewHolder> {
    /**
     * Adapter position of the highlighted row; the first row is highlighted by default.
     */
    private int checkedPosition = 0;//选中的条目
    private boolean cleanHidden = false;//是否隐藏clean图标

    /**
     * Passed with the part position to CarCoatHelper.isSpecialCoat to decide row transparency;
     * setMode returns this so it can be chained after the constructor.
     */
    private int mode = 1;
    private String[] partNames;//部分的名字

    public CarPartAdapter(List<CarBean> list, String[] partNames) {
        super(R.layout.item_device_car_gcp4, list);
        this.partNames = partNames;
    }

    @Override
    protected void convert(BaseViewHolder helper, CarBean data) {
        // Runs before setVisible on the same view, so the visibility set next applies to the
        // clickable view.
        helper.addOnClickListener(R.id.iv_clean);
        helper.setVisible(R.id.iv_clean, !cleanHidden);
        helper.setText(R.id.tv_number, CarCoatHelper.numberLabels[data.getPartPosition()]);
        final TextView partView = (TextView) helper.getView(R.id.tv_part);
        partView.setText(partNames[data.getPartPosition()]);

        final int coatType = data.getCoatType();
        TextView stateView = (TextView) helper.getView(R.id.tv_state);
        stateView.setText(CarCoatHelper.getCoatAllTip(coatType));
        stateView.setTextColor(CarCoatHelper.getCoatLevelColor(coatType));

        View[] views = new View[]{
                helper.getView(R.id.view_1),
                helper.getView(R.id.view_2),
                helper.getView(R.id.view_3),
                helper.getView(R.id.view_4),
                helper.getView(R.id.view_5),
                helper.getView(R.id.view_6)
        };
        CarCoatHelper.updateCoatViews(data.getValueList(), views, null, null, null);

        View ly_bg = helper.getView(R.id.ly_bg);
        int color = ContextHolder.getInstance().getContext().getResources().getColor(
                helper.getAdapterPosition() == checkedPosition ? R.color.color_gcp4_check : R.color.color_ffffff);
        ly_bg.setBackgroundColor(color);
        ly_bg.setAlpha(CarCoatHelper.isSpecialCoat(data.getPartPosition(), mode) ? 0.5F : 1.0F);
    }

    public CarPartAdapter setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    public void setCleanHidden(boolean cleanHidden) {
        this.cleanHidden = cleanHidden;
    }
}

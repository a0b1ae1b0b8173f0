package d.a.a.a.adapter;

import android.view.View;
import android.widget.TextView;

import app.lgb.com.renrenia.bean.CarBean;
import app.lgb.com.renrenia.device.CarCoatHelper;
import app.util.ContextHolder;

import com.lgb.renrenia.R;

import e.c.a.c.a.a;
import e.c.a.c.a.b;

import java.util.List;

/**
 * Binds one car part row; partPosition indexes both partNames and CarCoatHelper.numberLabels, so
 * it must be below both array lengths.
 */
public class CarPartAdapter extends a<CarBean, b> {
    private int checkedPosition = 0;//选中的条目
    private boolean cleanHidden = false;//是否隐藏clean图标

    private int mode = 1;
    private String[] partNames;//部分的名字

    public CarPartAdapter(List<CarBean> list, String[] partNames) {
        super(R.layout.item_device_car_gcp4, list);
        this.partNames = partNames;
    }

    @Override
    protected void D(b helper, CarBean data) {
        // Runs before a0 on the same view, so the visibility set next applies to the clickable
        // view.
        helper.P(R.id.iv_clean);
        helper.a0(R.id.iv_clean, !cleanHidden);
        helper.Z(R.id.tv_number, CarCoatHelper.numberLabels[data.getPartPosition()]);
        final TextView textView = (TextView) helper.U(R.id.tv_part);
        textView.setText(partNames[data.getPartPosition()]);

        final int coatType = data.getCoatType();
        TextView textView2 = (TextView) helper.U(R.id.tv_state);
        textView2.setText(CarCoatHelper.getCoatAllTip(coatType));
        textView2.setTextColor(CarCoatHelper.getCoatLevelColor(coatType));

        View[] views = new View[]{
                helper.U(R.id.view_1),
                helper.U(R.id.view_2),
                helper.U(R.id.view_3),
                helper.U(R.id.view_4),
                helper.U(R.id.view_5),
                helper.U(R.id.view_6)
        };
        CarCoatHelper.updateCoatViews(data.getValueList(), views, null, null, null);

        View ly_bg = helper.U(R.id.ly_bg);
        // Only the row whose adapter position equals checkedPosition gets the highlight;
        // setCheckedPosition alone does not redraw rows.
        int color = ContextHolder.getInstance().getContext().getResources().getColor(
                helper.j() == checkedPosition ? R.color.color_gcp4_check : R.color.color_ffffff);
        ly_bg.setBackgroundColor(color);
        // Dims the row to half opacity for parts that isSpecialCoat reports for the current mode.
        ly_bg.setAlpha(CarCoatHelper.isSpecialCoat(data.getPartPosition(), mode) ? 0.5F : 1.0F);
    }

    /**
     * Returns this so the call can be chained after the constructor.
     */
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

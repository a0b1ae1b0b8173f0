/*
 * Shows one row per part reading with the part's name, every value in the reading joined by
 * full-width commas, and their average. Part names come from setParkNames and are indexed by the
 * part position, so they must be set before any row binds. The row at checkedPosition gets a light
 * background.
 */
package d.a.a.a.adapter;

import android.widget.TextView;

import app.lgb.com.renrenia.bean.CarBean;

import com.renrenia.sdk.util.ParserUtils;
import com.lgb.renrenia.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ParkValueAdapter extends BaseQuickAdapter<CarBean, BaseViewHolder> {
    private String[] parkNames;//部位名称
    private int checkedPosition = 0;//选中的条目

    public ParkValueAdapter(List<CarBean> list) {
        super(R.layout.item_device_digger, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarBean data) {
        ((TextView) helper.getView(R.id.tv_park)).setText(parkNames[data.getPartPosition()]);

        int bg_res = helper.getAdapterPosition() == checkedPosition ? R.color.color_f5f9ff : R.color.color_ffffff;
        helper.setBackgroundRes(R.id.ly_bg, bg_res);

        final String averageValue;
        final List<CarBean.ValueBean> valueList = data.getValueList();
        // A null or empty value list shows blank value and average text, which also avoids
        // dividing by a size of zero below.
        if (valueList != null && valueList.size() > 0) {
            float value_add = 0;
            final StringBuilder stringBuilder = new StringBuilder();
            for (CarBean.ValueBean bean : valueList) {
                stringBuilder.append(ParserUtils.buildValue(bean.getValue(), 0));
                stringBuilder.append("，");
                value_add += bean.getValue();
            }
            // Drops the trailing separator. For values 1.0 and 3.0 this shows two values with one
            // comma between them, and the average passed to ParserUtils.buildValue is 4.0 / 2 =
            // 2.0.
            if (stringBuilder.length() > 0) {
                helper.setText(R.id.tv_value, stringBuilder.substring(0, stringBuilder.length() - 1));
            } else {
                helper.setText(R.id.tv_value, stringBuilder.toString());
            }
            averageValue = ParserUtils.buildValue(value_add / valueList.size(), 0);
        } else {
            helper.setText(R.id.tv_value, "");
            averageValue = "";
        }
        helper.setText(R.id.tv_average, averageValue);
    }

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    public void setParkNames(String[] parkNames) {
        this.parkNames = parkNames;
    }

    public void setUnusedIndex(int index) {
    }
}

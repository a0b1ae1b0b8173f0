/*
 * Binds a list of plain strings, one per row, into the tv_value text of the item_select layout;
 * nothing else about the row is set.
 */
package d.a.a.a.adapter;

import com.lgb.renrenia.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SimpleStringAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SimpleStringAdapter(List<String> list) {
        super(R.layout.item_select, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, String data) {
        helper.setText(R.id.tv_value, data);
    }
}

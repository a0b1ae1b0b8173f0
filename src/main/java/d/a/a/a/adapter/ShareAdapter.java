/*
 * Lists share targets as rows with an icon, a name and a checkbox, and allows one selection at a
 * time.
 */
package d.a.a.a.adapter;

import app.lgb.com.renrenia.bean.ShareBean;

import com.lgb.renrenia.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ShareAdapter extends BaseQuickAdapter<ShareBean, BaseViewHolder> {
    private Set<Integer> selectedPositions = new TreeSet<>();

    public ShareAdapter(List<ShareBean> list) {
        super(R.layout.item_base_select, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareBean data) {
        helper.setImageResource(R.id.iv_image, data.getImageRes());
        helper.setText(R.id.tv_name, data.getName());
        final boolean contains = selectedPositions.contains(helper.getAdapterPosition());
        helper.setChecked(R.id.checkbox, contains);
    }

    public Set<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * Clears before adding, so the set holds one position afterwards. Calling it again with the
     * same position keeps that row selected rather than toggling it off.
     */
    public void selectSingle(int position) {
        selectedPositions.clear();
        selectedPositions.add(position);
    }
}

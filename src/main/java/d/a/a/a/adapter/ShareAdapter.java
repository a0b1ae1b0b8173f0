package d.a.a.a.adapter;

import app.lgb.com.renrenia.bean.ShareBean;

import com.lgb.renrenia.R;

import e.c.a.c.a.a;
import e.c.a.c.a.b;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ShareAdapter extends a<ShareBean, b> {
    private Set<Integer> selectedPositions = new TreeSet<>();

    public ShareAdapter(List<ShareBean> list) {
        super(R.layout.item_base_select, list);
    }

    @Override
    protected void D(b helper, ShareBean data) {
        helper.Y(R.id.iv_image, data.getImageRes());
        helper.Z(R.id.tv_name, data.getName());
        // Selection is kept by adapter position.
        final boolean contains = selectedPositions.contains(helper.j());
        helper.X(R.id.checkbox, contains);
    }

    public Set<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * Leaves exactly one selected position, so the set acts as single choice.
     */
    public void selectSingle(int sub) {
        selectedPositions.clear();
        selectedPositions.add(sub);
    }
}

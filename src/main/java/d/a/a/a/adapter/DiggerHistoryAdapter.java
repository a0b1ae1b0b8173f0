/*
 * Lists saved digger records as checkable rows, naming each through DiggerUtils and checking the
 * box when its adapter position is in the selected set. Selection works as in the car model list:
 * toggleSelection adds or removes a position and -1 clears the set. Callers must refresh the rows
 * to see a change.
 */
package d.a.a.a.adapter;

import app.lgb.com.renrenia.device.DiggerUtils;
import app.lgb.dbflow.DiggerModel;

import com.lgb.renrenia.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class DiggerHistoryAdapter extends BaseQuickAdapter<DiggerModel, BaseViewHolder> {
    private Set<Integer> selectedPositions = new TreeSet<>();

    public DiggerHistoryAdapter(List<DiggerModel> list) {
        super(R.layout.digger_item_history, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiggerModel data) {
        helper.setText(R.id.tv_name, DiggerUtils.getDisplayName(data));
        // The lookup uses the current adapter position, so selections stay tied to row indices
        // rather than to records.
        final boolean contains = selectedPositions.contains(helper.getAdapterPosition());
        helper.setChecked(R.id.checkbox, contains);
    }

    public Set<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    public void toggleSelection(int position) {
        if (position == -1) {
            selectedPositions.clear();
        } else {
            if (selectedPositions.contains(position)) {
                selectedPositions.remove(position);
            } else {
                selectedPositions.add(position);
            }
        }
    }
}

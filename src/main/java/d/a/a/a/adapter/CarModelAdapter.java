/*
 * Lists car records as selectable rows, showing each record's display name and a checkbox whose
 * state comes from a set of selected adapter positions. Callers change that set through
 * toggleSelection and read it through getSelectedPositions. A checkbox shows a change only after
 * the caller refreshes the rows, since nothing here notifies the adapter.
 */
package d.a.a.a.adapter;

import app.lgb.com.renrenia.device.CarCoatHelper;
import app.lgb.dbflow.CarModel;

import com.lgb.renrenia.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CarModelAdapter extends BaseQuickAdapter<CarModel, BaseViewHolder> {
    /**
     * Sorted set of adapter positions, so iteration yields them in ascending order.
     */
    private Set<Integer> selectedPositions = new TreeSet<>();

    public CarModelAdapter(List<CarModel> list) {
        super(R.layout.item_base_select, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarModel data) {
        helper.addOnClickListener(R.id.iv_image);
        helper.setText(R.id.tv_name, CarCoatHelper.getCarDisplayName(data));
        final boolean contains = selectedPositions.contains(helper.getAdapterPosition());
        helper.setChecked(R.id.checkbox, contains);
    }

    public Set<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * Position -1 clears every selection; any other position flips in or out, so toggling 3 twice
     * leaves the set as it was.
     */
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

package d.a.a.a.adapter;

import app.lgb.com.renrenia.device.CarCoatHelper;
import app.lgb.dbflow.CarModel;

import com.lgb.renrenia.R;

import e.c.a.c.a.a;
import e.c.a.c.a.b;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class CarModelAdapter extends a<CarModel, b> {
    private Set<Integer> selectedPositions = new TreeSet<>();

    public CarModelAdapter(List<CarModel> list) {
        super(R.layout.item_base_select, list);
    }

    @Override
    protected void D(b helper, CarModel data) {
        helper.P(R.id.iv_image);
        helper.Z(R.id.tv_name, CarCoatHelper.getCarDisplayName(data));
        // Selection is kept by adapter position, not by item, so removing or reordering items
        // leaves stale positions selected.
        final boolean contains = selectedPositions.contains(helper.j());
        helper.X(R.id.checkbox, contains);
    }

    public Set<Integer> getSelectedPositions() {
        return selectedPositions;
    }

    /**
     * Position -1 clears every selection; any other value flips that position in or out of the
     * set.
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

package d.a.a.a.adapter;

import com.lgb.renrenia.R;

import e.c.a.c.a.a;
import e.c.a.c.a.b;

import java.util.List;

/**
 * Binds each string unchanged into tv_value.
 */
public class SimpleStringAdapter extends a<String, b> {

    public SimpleStringAdapter(List<String> list) {
        super(R.layout.item_select, list);
    }

    @Override
    protected void D(b helper, String data) {
        helper.Z(R.id.tv_value, data);
    }
}

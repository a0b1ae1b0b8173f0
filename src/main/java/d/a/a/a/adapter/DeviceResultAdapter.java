package d.a.a.a.adapter;

import com.renrenia.sdk.bean.DeviceBean;
import com.renrenia.sdk.util.ByteUtils;
import com.inuker.bluetooth.library.search.SearchResult;
import com.lgb.renrenia.R;

import e.c.a.c.a.a;
import e.c.a.c.a.b;

import java.util.List;

public class DeviceResultAdapter extends a<SearchResult, b> {

    public DeviceResultAdapter(List<SearchResult> list) {
        super(R.layout.item_device, list);
    }

    @Override
    protected void D(b helper, SearchResult searchResult) {
        // Name and MAC come from the parsed device; the signal strength comes straight from the
        // scan result.
        DeviceBean device = ByteUtils.getDevice(searchResult);
        helper.Z(R.id.tv_device_name, device.getName());
        helper.Z(R.id.tv_device_mac, device.getMac());
        helper.Z(R.id.tv_device_rssi, searchResult.rssi + "dbm");
    }
}

/*
 * Shows each Bluetooth search result as a row with the device name and MAC address, both read from
 * the DeviceBean that ByteUtils builds from the result, plus the signal strength.
 */
package d.a.a.a.adapter;

import com.renrenia.sdk.bean.DeviceBean;
import com.renrenia.sdk.util.ByteUtils;
import com.inuker.bluetooth.library.search.SearchResult;
import com.lgb.renrenia.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class DeviceResultAdapter extends BaseQuickAdapter<SearchResult, BaseViewHolder> {

    public DeviceResultAdapter(List<SearchResult> list) {
        super(R.layout.item_device, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchResult searchResult) {
        DeviceBean device = ByteUtils.getDevice(searchResult);
        helper.setText(R.id.tv_device_name, device.getName());
        helper.setText(R.id.tv_device_mac, device.getMac());
        // The rssi is shown with a dbm suffix, so -60 shows as "-60dbm".
        helper.setText(R.id.tv_device_rssi, searchResult.rssi + "dbm");
    }
}

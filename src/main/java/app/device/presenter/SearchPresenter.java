/*
 * Scans for Bluetooth LE devices and passes to the SearchView only those whose advertised name
 * starts with one of the application's device name prefixes. startSearch either requests opening
 * Bluetooth and reports the search as stopped, or cancels any classic discovery and starts an SDK
 * scan. The scan's callbacks land in searchResponse.
 */
package app.device.presenter;

import android.bluetooth.BluetoothAdapter;
import android.text.TextUtils;

import app.base.BaseActivity;
import app.lgb.com.renrenia.global.GoApplication;
import app.log.Logger;
import app.mvp.BasePresenter;

import com.renrenia.sdk.global.SdkManager;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

public class SearchPresenter extends BasePresenter<SearchView> {

    public SearchPresenter(BaseActivity activity, SearchView mvpView) {
        super(activity, mvpView);
    }

    /**
     * Fetched lazily from the default adapter, and only when Bluetooth is on. It is used to stop
     * classic discovery before each scan.
     */
    private BluetoothAdapter adapter;

    public void startSearch() {
        if (!SdkManager.getInstance().getClient().isBluetoothOpened()) {
            if (getMvpView() != null) {
                getMvpView().onSearchStopped();
            }
            SdkManager.getInstance().getClient().openBluetooth();
        } else {
            if (adapter == null)
                adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter.isDiscovering())
                adapter.cancelDiscovery();
            // The library's builder takes a duration in milliseconds and then a repeat count, so
            // this asks for 6000 ms LE scans repeated 10 times.
            SearchRequest request = new SearchRequest.Builder()
                    .searchBluetoothLeDevice(6000, 10)
                    .build();

            SdkManager.getInstance().getClient().search(request, searchResponse);
        }
    }

    private final SearchResponse searchResponse = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            Logger.error("onSearchStarted:");
            if (getMvpView() != null) {
                getMvpView().onSearchStarted();
            }
        }

        @Override
        public void onDeviceFounded(SearchResult device) {
            Logger.error("onDeviceFounded:" + device.getName() + ",  " + device.device.getAddress() + ",  " + device.rssi);
            String[] deviceNames = GoApplication.getInstance().getDeviceNames();
            boolean isMyDevice = false;
            String name = device.getName();
            // Empty names and the literal NULL are dropped before any prefix matching.
            if(TextUtils.isEmpty(name))
                return;
            if(name.equals("NULL"))
                return;
            // Only the start of the name is compared, so a prefix MK_ accepts MK_01 but not
            // XMK_01. The break reports a name that matches several prefixes only once.
            for(String n:deviceNames){
                if(name.startsWith(n)){
                    isMyDevice = true;
                    break;
                }
            }
            if(isMyDevice){
                if (getMvpView() != null) {
                    getMvpView().onDeviceFound(device);
                }
            }
        }

        @Override
        public void onSearchStopped() {
            Logger.error("onSearchStopped:");
            if (getMvpView() != null) {
                getMvpView().onSearchStopped();
            }
        }

        @Override
        public void onSearchCanceled() {
            // Cancellation is only logged. The view gets no callback, so its searching state stays
            // as it is.
            Logger.error("onSearchCanceled:");
        }
    };
}

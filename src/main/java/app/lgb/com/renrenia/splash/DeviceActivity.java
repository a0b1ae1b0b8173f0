/*
 * The scan results live in one list that the adapter and the SDK both use. Each search clears it,
 * and the presenter's found-device callbacks add to it, skipping addresses already listed.
 * Scanning starts from initView and from the search button, but only after the location permission
 * check passes; otherwise it starts once the permission result comes back. Tapping a row stops the
 * scan, stores that device as the bound one, opens the device screen and closes this one.
 */
package app.lgb.com.renrenia.splash;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.inuker.bluetooth.library.search.SearchResult;
import com.lgb.renrenia.R;
import com.renrenia.sdk.global.SdkManager;
import com.renrenia.sdk.util.ByteUtils;

import java.util.ArrayList;
import java.util.List;

import app.device.presenter.SearchPresenter;
import app.device.presenter.SearchView;
import app.lgb.com.renrenia.device.MainActivity;
import app.lgb.com.renrenia.global.PrefStore;
import app.mvp.BaseMvpActivity;
import app.util.PermissionUtils;
import d.a.a.a.adapter.DeviceResultAdapter;
import d.a.a.a.titlebar.TitleBarHelper;

/**
 * Pairing screen: scans for the app's gauges once location consent is given, lists them, and
 * binds the one tapped, which then opens the device screen.
 */
public class DeviceActivity extends BaseMvpActivity<SearchPresenter> implements SearchView {
    /**
     * Backing list of the adapter, so every change to it needs a notify call.
     */
    private final List<SearchResult> results = new ArrayList<>();
    private DeviceResultAdapter adapter;
    private TextView tv_search;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device;
    }

    @Override
    public SearchPresenter createPresenter() {
        // Created by the base class before initView runs, so the search started there already has
        // a presenter.
        return new SearchPresenter(this, this);
    }

    @Override
    public void initView() {
        new TitleBarHelper(this, getString(R.string.device_search_title)).setupViews();
        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(v -> search());
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DeviceResultAdapter(results);
        adapter.setOnItemClickListener((a, v, position) -> bind(results.get(position)));
        rv.setAdapter(adapter);
        search();
    }

    private void search() {
        if (PermissionUtils.checkLocationPermission(this)) {
            results.clear();
            adapter.notifyDataSetChanged();
            presenter.startSearch();
        }
    }

    private void bind(SearchResult result) {
        // The scan is stopped before leaving, because this screen finishes right after.
        SdkManager.getInstance().getClient().stopSearch();
        PrefStore.setBoundDevice(ByteUtils.getDevice(result));
        MainActivity.launch(this);
        finish();
    }

    @Override
    public void onDeviceFound(SearchResult result) {
        // Devices are matched by address, so a device reported again during the same scan is not
        // added a second time.
        for (SearchResult found : results) {
            if (found.getAddress().equals(result.getAddress())) {
                return;
            }
        }
        results.add(result);
        SdkManager.getInstance().setAvailableDevices(results);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchStarted() {
        tv_search.setText(R.string.device_searching);
    }

    @Override
    public void onSearchStopped() {
        tv_search.setText(R.string.device_search_again);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (PermissionUtils.onBlePermissionResult(this, requestCode, permissions, grantResults)) {
            search();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a scan that is still running when the screen goes away without a device chosen.
        SdkManager.getInstance().getClient().stopSearch();
        super.onDestroy();
    }
}

/*
 * Receives scan events from SearchPresenter: each matching device found, plus scan start and stop.
 */
package app.device.presenter;

import com.inuker.bluetooth.library.search.SearchResult;

import app.view.BaseView;

public interface SearchView extends BaseView {

    void onDeviceFound(SearchResult result);

    void onSearchStopped();

    /**
     * 搜索开始时回调
     */
    void onSearchStarted();

}

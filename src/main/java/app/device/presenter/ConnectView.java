/*
 * Shows connection and sync progress as a busy flag plus text.
 */
package app.device.presenter;

import app.view.BaseView;

public interface ConnectView extends BaseView {

    void showConnectState(boolean isConnecting, String info);


}

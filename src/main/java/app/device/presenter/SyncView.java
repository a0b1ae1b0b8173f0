package app.device.presenter;

import app.view.BaseView;

/**
 * 同步界面接口
 */
public interface SyncView extends BaseView {
}

/*
 * Turns a synced data bean into display rows, marking each value against the bean's limits when
 * alarms are on in the stored sync settings. The constructor sets up a dialog helper and a PDF
 * exporter, and onDestroy closes the dialog.
 */
package app.device.presenter;

import d.a.a.a.adapter.GroupDataAdapter;
import app.base.BaseActivity;
import app.lgb.com.renrenia.global.PreferenceStore;
import app.mvp.BasePresenter;
import app.util.PdfExporter;
import app.util.SweetDialogHelper;

import com.renrenia.sdk.bean.SyncDataBean;
import com.renrenia.sdk.bean.SyncSetBean;
import com.renrenia.sdk.util.ParserUtils;

import java.util.List;

/**
 * 数据界面P层
 */
public class DataPresenter extends BasePresenter<SyncView> {

    private PdfExporter pdfExporter;
    private SweetDialogHelper dialogHelper;

    public DataPresenter(BaseActivity activity, SyncView mvpView) {
        super(activity, mvpView);
        dialogHelper = new SweetDialogHelper(activity);
        pdfExporter = new PdfExporter();
        pdfExporter.init(activity);
    }

    @Override
    public void onDestroy() {
        dialogHelper.dismissDialog();
        super.onDestroy();
    }

    /**
     * Rewrites groupItems in place. A null bean leaves the list untouched. Values are formatted
     * with the stored unit, and missing settings mean alarms off and unit 0.
     */
    public void convertData(List<GroupDataAdapter.GroupItem> groupItems, SyncDataBean bean) {
        if (bean == null)
            return;

        SyncSetBean setBean = (SyncSetBean) PreferenceStore.getInstance().getObject("SP_RENRENIA", "KEY_SYNC_SET", SyncSetBean.class);
        boolean isAlarm = false;
        int unit = 0;
        if (setBean != null) {
            isAlarm = setBean.isAlarm();
            unit = setBean.getUnit();
        }

        // Clearing happens after the null check but before the empty check, so a bean with no
        // values leaves the list empty.
        groupItems.clear();

        List<SyncDataBean.ValueBean> valueList = bean.getDataList();
        if (valueList == null || valueList.size() == 0)
            return;
        int state;
        float lowLimit = bean.getLoLimit();
        float slowLimit = bean.getSeriousLoLimit();
        float highLimit = bean.getHiLimit();
        float shighLimit = bean.getSeriousHiLimit();
        for (SyncDataBean.ValueBean value : valueList) {
            state = 0;
            // Serious limits are checked first, so a value past both limits gets 11 or 22, not 1
            // or 2. A limit of -1 is unset and turns its check off.
            // Example: hi 10, serious hi 15, value 16 gives 11, and value 12 gives 1. With alarms
            // off, every state is 0.
            if (isAlarm) {
                if (shighLimit != -1 && value.getValue() > shighLimit) {
                    state = 11;
                } else if (slowLimit != -1 && value.getValue() < slowLimit) {
                    state = 22;
                } else if (highLimit != -1 && value.getValue() > highLimit) {
                    state = 1;
                } else if (lowLimit != -1 && value.getValue() < lowLimit) {
                    state = 2;
                }
            }
            groupItems.add(new GroupDataAdapter.GroupItem(ParserUtils.buildValue(value.getValue(), unit), state, value.getType()));
        }
    }

}

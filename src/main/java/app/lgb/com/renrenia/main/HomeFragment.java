/*
 * Home tab of the tabbed screen, with three entry rows that react to single clicks. The device row
 * opens the device flow, and the other two rows switch the host activity's tab. The sale row is
 * always hidden, and the service row is hidden unless the language is Chinese.
 */
package app.lgb.com.renrenia.main;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Locale;

import app.lgb.com.renrenia.device.MainActivity;
import app.lgb.com.renrenia.global.PrefStore;
import app.lgb.com.renrenia.splash.DeviceActivity;

import butterknife.BindView;

import com.lgb.renrenia.R;

import app.base.BaseFragment;
import app.base.BaseActivity;
import app.listener.OnSingleClickListener;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.ly_device)
    LinearLayout ly_device;
    @BindView(R.id.ly_sale)
    LinearLayout ly_sale;
    @BindView(R.id.ly_service)
    LinearLayout ly_service;

    /**
     * The casts assume the host activity is a BaseActivity for the device row and a Main2Activity
     * for the sale and service rows.
     */
    private OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            switch (v.getId()) {
                case R.id.ly_device:
                    // When no bound MAC is stored, the pairing screen opens instead of the device
                    // screen.
                    if (TextUtils.isEmpty(PrefStore.getBoundMac())){
                        startActivity(new Intent(getActivity(), DeviceActivity.class));
                    } else {
                        MainActivity.launch((BaseActivity) getActivity());
                    }
                    break;
                case R.id.ly_sale:
                    ((Main2Activity)getActivity()).selectSale();
                    break;
                case R.id.ly_service:
                    ((Main2Activity)getActivity()).selectService();
                    break;
            }
        }
    };


    @Override
    public void initView() {
        clickListener.attachTo(ly_device, ly_sale, ly_service);
        ly_sale.setVisibility(View.GONE);
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Only the language code is compared, so every Chinese regional variant keeps the service
        // row visible.
        if (!language.equals("zh")) {
            ly_service.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }
}

/*
 * Tabbed main screen in which a bottom radio group drives the shared FragmentSwitcher, showing the
 * home, sale, service or mine fragment in one container. The sale and mine buttons are hidden, and
 * outside Chinese locales the whole bar is hidden. Back presses go to the visible web fragment's
 * handleBack, and the switcher is reset when the activity is destroyed.
 */
package app.lgb.com.renrenia.main;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Locale;

import butterknife.BindView;

import com.lgb.renrenia.R;

import app.base.BaseActivity;
import app.util.FragmentSwitcher;
import app.util.SweetDialogHelper;
import app.statusbar.StatusBarUtils;

public class Main2Activity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.rb_home)
    RadioButton rb_home;
    @BindView(R.id.rb_sale)
    RadioButton rb_sale;
    @BindView(R.id.rb_service)
    RadioButton rb_service;
    @BindView(R.id.rb_mine)
    RadioButton rb_mine;
    @BindView(R.id.rg_bottom)
    RadioGroup rg_bottom;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main2;
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBarColorCompat(this, Color.WHITE);
        // The switcher must be set up with this activity and its container before any tab is
        // checked, because checking a tab calls select on it.
        FragmentSwitcher.getInstance().init(this, R.id.ly_fragment_content);
        rg_bottom.setOnCheckedChangeListener(this);
        // The listener is already registered, so checking this button fires onCheckedChanged,
        // which selects HomeFragment as the first visible fragment.
        rb_home.setChecked(true);
        rb_sale.setVisibility(View.GONE);
        rb_mine.setVisibility(View.GONE);
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (!language.equals("zh")) {
            rg_bottom.setVisibility(View.GONE);
        }

        SweetDialogHelper helper = new SweetDialogHelper(this);
        helper.checkAppVersion();

    }

    /**
     * HomeFragment calls this to switch tabs. Checking the button fires onCheckedChanged, which
     * swaps the fragment.
     */
    public void selectSale() {
        rb_sale.setChecked(true);
    }

    public void selectService() {
        rb_service.setChecked(true);
    }


    @Override
    public void onBackPressed() {
        // On the sale, mine or service tab, each fragment either steps back through its web
        // history or finishes the activity. Only the home tab falls through to the default back
        // handling.
        if (rb_sale.isChecked()) {
            SaleFragment fragment = (SaleFragment) FragmentSwitcher.getInstance().getFragment(SaleFragment.class);
            if (fragment != null) {
                fragment.handleBack();
            }
        } else if (rb_mine.isChecked()) {
            MineFragment fragment = (MineFragment) FragmentSwitcher.getInstance().getFragment(MineFragment.class);
            if (fragment != null) {
                fragment.handleBack();
            }
        } else if (rb_service.isChecked()) {
            ServiceFragment fragment = (ServiceFragment) FragmentSwitcher.getInstance().getFragment(ServiceFragment.class);
            if (fragment != null) {
                fragment.handleBack();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        switch (checkedId) {
            case R.id.rb_home:
                FragmentSwitcher.getInstance().select(HomeFragment.class);
                break;
            case R.id.rb_sale:
                FragmentSwitcher.getInstance().select(SaleFragment.class);
                break;
            case R.id.rb_service:
                FragmentSwitcher.getInstance().select(ServiceFragment.class);
                break;
            case R.id.rb_mine:
                FragmentSwitcher.getInstance().select(MineFragment.class);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // The switcher is shared through getInstance and was set up with this activity, so it is
        // reset here.
        FragmentSwitcher.getInstance().reset();
        super.onDestroy();
    }

}

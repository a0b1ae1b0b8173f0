/*
 * Base for the settings page that MainActivity shows through its generated subclass: it binds the
 * time, language, bound-device and about rows and four toggles for measure and warning sound and
 * vibration. The layout id must come from a subclass.
 */
package app.lgb.com.renrenia.device;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;

import com.lgb.renrenia.R;

import app.mvp.BaseMvpFragment;
import app.view.BaseView;

public abstract class SettingsFragment extends BaseMvpFragment<Object> implements BaseView, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.ly_time)
    View ly_time;
    @BindView(R.id.ly_language)
    View ly_language;
    @BindView(R.id.ly_bound)
    View ly_bound;
    @BindView(R.id.ly_about)
    View ly_about;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_language)
    TextView tv_language;
    @BindView(R.id.tv_bound)
    TextView tv_bound;
    @BindView(R.id.tb_measure_ring)
    ToggleButton tb_measure_ring;
    @BindView(R.id.tb_measure_vibrate)
    ToggleButton tb_measure_vibrate;
    @BindView(R.id.tb_warn_ring)
    ToggleButton tb_warn_ring;
    @BindView(R.id.tb_warn_vibrate)
    ToggleButton tb_warn_vibrate;

    /**
     * Calling this without a subclass override throws AbstractMethodError.
     */
    protected int getLayoutId() {
        throw new AbstractMethodError();
    }
}

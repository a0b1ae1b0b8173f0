/*
 * Sets up the activity's title bar views: a left text view, a middle title and a right text view,
 * each found by id in the activity. Optional texts, icons and click listeners are kept in fields
 * and applied by setupViews. setupViews must run after the activity's content view contains those
 * ids. The activity is held through a weak reference, so the helper does not keep it alive.
 */
package d.a.a.a.titlebar;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.base.BaseActivity;

import com.lgb.renrenia.R;

import java.lang.ref.WeakReference;

public class TitleBarHelper {
    private WeakReference<BaseActivity> activityRef;
    private String title;

    public TitleBarHelper(BaseActivity activity, String title) {
        if (activityRef == null) {
            activityRef = new WeakReference<>(activity);
        }
        this.title = title;
    }
    public interface LeftClickListener {
        void onClick();
    }

    public interface RightClickListener {
        void onClick();
    }


    private void onLeftClick(View view) {
        if (leftListener != null) {
            leftListener.onClick();
        } else {
            // With no left listener set, the left view finishes the activity; the right view does
            // nothing unless it has a listener.
            activityRef.get().finish();//默认操作
        }
    }

    private void onRightClick(View view) {
        if (rightListener != null) {
            rightListener.onClick();
        }
    }

    public void setupViews() {
        TextView tv_title_left = activityRef.get().findViewById(R.id.tv_title_left);
        tv_title_left.setOnClickListener(view -> onLeftClick(view));
        // Empty or null text and a zero icon leave whatever the layout already shows.
        if (!TextUtils.isEmpty(leftText)) {
            tv_title_left.setText(leftText);
        }
        if (leftIcon != 0) {
            tv_title_left.setCompoundDrawablesWithIntrinsicBounds(leftIcon, 0, 0, 0);
        }

        TextView tv_title_middle = activityRef.get().findViewById(R.id.tv_title_middle);
        tv_title_middle.setText(title);

        TextView tv_title_right = activityRef.get().findViewById(R.id.tv_title_right);
        if (!TextUtils.isEmpty(rightText)) {
            tv_title_right.setText(rightText);
        }
        if (rightIcon != 0) {
            tv_title_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightIcon, 0);
        }
        tv_title_right.setOnClickListener(view -> onRightClick(view));
    }

    private String rightText;
    private int rightIcon;
    private RightClickListener rightListener;

    private String leftText;
    private int leftIcon;
    private LeftClickListener leftListener;
}

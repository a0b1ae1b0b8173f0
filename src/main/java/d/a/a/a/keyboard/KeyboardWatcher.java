/*
 * Detects the soft keyboard appearing or disappearing by checking the height of the window's
 * visible frame on every global layout pass. The first pass only records a baseline height. Later
 * passes compare with the last recorded height and report a drop or rise of more than 200 pixels
 * as the keyboard being shown or hidden, passing the difference as its height. attach creates a
 * watcher and sets its listener in one step.
 */
package d.a.a.a.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardWatcher {
    private KeyboardListener listener;
    private View decorView;
    /**
     * Last visible-frame height; 0 means no baseline has been recorded yet.
     */
    int lastHeight;

    public KeyboardWatcher(Activity activity) {
        decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        // r will be populated with the coordinates of your view
                        // that area still visible.
                        decorView.getWindowVisibleDisplayFrame(r);
                        int height = r.height();
                        System.out.println("" + height);
                        if (lastHeight == 0) {
                            lastHeight = height;//初始化状态
                            return;
                        }
                        if (lastHeight == height) {
                            return;
                        } else if (lastHeight - height > 200) {
                            if (listener != null) {
                                listener.onKeyboardShown(lastHeight - height);
                            }
                            lastHeight = height;
                        } else if (height - lastHeight > 200) {
                            if (listener != null) {
                                listener.onKeyboardHidden(height - lastHeight);
                            }
                            lastHeight = height;
                        }
                    }
                });
    }

    /**
     * Attach a new KeyboardWatcher to an Activity and begin listening for
     * keyboard visibility updates.
     */
    public static void attach(Activity activity, KeyboardListener listener) {
        KeyboardWatcher watcher = new KeyboardWatcher(activity);
        watcher.setListener(listener);
    }

    /**
     * Set the KeyboardListener to get notified when the keyboard is shown/hidden
     */
    private void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    public interface KeyboardListener {

        /**
         * 隐藏键盘
         */
        void onKeyboardHidden(int keyBoardHeight);

        /**
         * 键盘显示
         */
        void onKeyboardShown(int keyBoardHeight);
    }
}

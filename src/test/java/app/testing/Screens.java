/*
 * Renders what a user would see on a 480 by 800 phone into a PNG. The activity's decor view is
 * measured and laid out at that size and drawn into a bitmap. The latest popup, if still showing,
 * is drawn full-screen over it, and the latest dialog, if showing, is drawn centred over a dimmed
 * backdrop. The file goes under target/screens and replaces any earlier one of that name.
 */
package app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Draws an activity's window, and any popup or dialog over it, at phone size into target/screens/NAME.png. */
public class Screens {

    /** Lays the window out at phone size, as the screen would. */
    public static View layout(Activity activity) {
        Gauge.idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        // Layout must follow measure; the views only get their bounds here, and draw uses them.
        root.layout(0, 0, 480, 800);
        return root;
    }

    public static File save(Activity activity, String name) throws IOException {
        View root = layout(activity);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest popup may already be dismissed, hence the isShowing check.
        if (popup != null && popup.isShowing()) {
            View content = popup.getContentView();
            content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            // The popup is drawn at the window's origin across the full screen, not at its
            // anchored position.
            content.layout(0, 0, 480, 800);
            content.draw(canvas);
        }
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            // AT_MOST lets the dialog take its natural size, up to 440 by 760, leaving at least 20
            // pixels free on each side.
            window.measure(View.MeasureSpec.makeMeasureSpec(440, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(760, View.MeasureSpec.AT_MOST));
            // Centres the dialog: a window 400 wide gives left (480 - 400) / 2 = 40.
            int left = (480 - window.getMeasuredWidth()) / 2;
            int top = (800 - window.getMeasuredHeight()) / 2;
            // Laid out at the origin and moved by the canvas translate, so its own coordinates
            // stay zero-based.
            window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            // Translucent black over everything drawn so far, as a dialog's backdrop.
            canvas.drawColor(0x99000000);
            canvas.translate(left, top);
            window.draw(canvas);
        }
        File file = new File("target/screens/" + name + ".png");
        // Creates target/screens on first use.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}

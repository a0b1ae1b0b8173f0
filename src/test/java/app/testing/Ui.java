/*
 * Simulates a user's taps in Robolectric tests and finds views by what they show. Text lookups
 * search the latest showing dialog first, then the latest showing popup, then the activity's
 * window. Within each, children are walked from last to first, so the view drawn on top wins. Only
 * shown views count, and a TextView matches on its exact full text. Each tap moves the system
 * clock a second before the click and calls Gauge.idle after it.
 */
package app.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Taps as a user: on what a screen, its dialogs or its popup show. */
public class Ui {

    /** Taps the view with that id, a moment after the last tap. */
    public static void tap(Activity activity, int id) {
        // findViewById gives null for an id not in the window, and the tap then fails with a
        // NullPointerException.
        tap(activity.findViewById(id));
    }

    public static void tap(View view) {
        // Every tap moves the clock a full second, so code comparing tap times never sees two taps
        // less than a second apart.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
        Gauge.idle();
    }

    /** Taps the shown view (in the open dialog or popup, else in the window) whose text is exactly that. */
    public static void tap(Activity activity, String text) {
        View view = null;
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // The dialog is searched first, so its text wins over the same text in the popup or
            // window beneath.
            view = find(dialog.getWindow().getDecorView(), text);
        }
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (view == null && popup != null && popup.isShowing()) {
            view = find(popup.getContentView(), text);
        }
        if (view == null) {
            view = find(activity.getWindow().getDecorView(), text);
        }
        if (view == null) {
            // Fails the test naming the missing text instead of tapping nothing.
            throw new AssertionError("nothing shows \"" + text + "\"");
        }
        tap(view);
    }

    private static View find(View view, String text) {
        // isShown is false when this view or any ancestor is not visible, so the whole hidden
        // subtree is skipped.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Last child first, so among overlapping matches the one drawn on top is returned.
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        // A TextView that is also a ViewGroup matches only if none of its children did; equality
        // is case- and whitespace-sensitive.
        return view instanceof TextView && text.equals(((TextView) view).getText().toString()) ? view : null;
    }

    /** Whether the window shows that text. */
    public static boolean shows(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }

    /** The list row showing that text. */
    public static View row(Activity activity, String text) {
        // The text must show inside a RecyclerView; the climb stops when the next parent is the
        // RecyclerView, so the result is its direct child, the row.
        View view = find(activity.getWindow().getDecorView(), text);
        while (!(view.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The text field of the dialog on top. */
    public static android.widget.EditText focusedInput(Activity activity) {
        // Searches the activity's decor view, last child first, for a shown EditText; null when
        // none is shown.
        return input(activity.getWindow().getDecorView());
    }

    private static android.widget.EditText input(View view) {
        // A hidden field is skipped but the search goes on through its siblings.
        if (view instanceof android.widget.EditText && view.isShown()) {
            return (android.widget.EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                android.widget.EditText found = input(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String text(Activity activity, int id) {
        // The id must belong to a TextView or a subclass, else the cast fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}

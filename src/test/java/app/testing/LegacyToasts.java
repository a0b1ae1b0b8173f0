package app.testing;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's toasts, with the view a text toast keeps up to SDK 29, as the app (target SDK 25)
 * gets on a device. Registered for every test in robolectric.properties.
 */
@Implements(Toast.class)
public class LegacyToasts extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // The message view carries android.R.id.message, which setText writes into, so the view is
        // set before the text. Code that reads the toast's view finds it as on those SDKs.
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        LinearLayout layout = new LinearLayout(context);
        TextView message = new TextView(context);
        message.setId(android.R.id.message);
        layout.addView(message);
        toast.setView(layout);
        toast.setText(text);
        return toast;
    }
}

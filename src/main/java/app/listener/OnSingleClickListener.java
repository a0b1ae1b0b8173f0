package app.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that ignores a second click within half a second, so a double tap cannot run
 * an action twice.
 */
public abstract class OnSingleClickListener implements View.OnClickListener {
    private static final long MIN_INTERVAL_MS = 500;
    /**
     * Starting at minus the interval lets the very first click through, even right after boot.
     */
    private long lastClick = -MIN_INTERVAL_MS;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick >= MIN_INTERVAL_MS) {
            // Only accepted clicks reset the clock, so steady tapping still fires once every half
            // second.
            lastClick = now;
            onSingleClick(v);
        }
    }

    protected abstract void onSingleClick(View v);

    public void attachTo(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }
}

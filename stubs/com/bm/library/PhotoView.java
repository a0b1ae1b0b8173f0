/* Stand-in for the PhotoView image library (not served by any registry), under its own names:
 * just the members the app calls, over ImageView. */
package com.bm.library;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that can grow out of another photo's place on screen (animaFrom) and shrink back to it
 * (animaTo).
 */
public class PhotoView extends ImageView {
    private static final long DURATION_MS = 300;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** This photo's place on screen. */
    public Info getInfo() {
        int[] location = new int[2];
        getLocationOnScreen(location);
        return new Info(new RectF(location[0], location[1], location[0] + getWidth(), location[1] + getHeight()));
    }

    /** Turns touch zoom on; this stand-in shows the photo without it. */
    public void enable() {
    }

    /** Grows from the place of info to this view's own place (once laid out). */
    public void animaFrom(Info info) {
        post(() -> {
            apply(info);
            animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(DURATION_MS);
        });
    }

    /** Shrinks to the place of info, then runs done. */
    public void animaTo(Info info, Runnable done) {
        post(() -> {
            RectF target = scaled(info);
            animate().scaleX(target.width()).scaleY(target.height()).translationX(target.left).translationY(target.top)
                    .setDuration(DURATION_MS).withEndAction(done);
        });
    }

    private void apply(Info info) {
        RectF target = scaled(info);
        setScaleX(target.width());
        setScaleY(target.height());
        setTranslationX(target.left);
        setTranslationY(target.top);
    }

    /** Scale (as width and height) and translation (as left and top) that put this view on info. */
    private RectF scaled(Info info) {
        Info own = getInfo();
        float sx = own.rect.width() == 0 ? 1 : info.rect.width() / own.rect.width();
        float sy = own.rect.height() == 0 ? 1 : info.rect.height() / own.rect.height();
        float dx = info.rect.centerX() - own.rect.centerX();
        float dy = info.rect.centerY() - own.rect.centerY();
        return new RectF(dx, dy, dx + sx, dy + sy);
    }
}

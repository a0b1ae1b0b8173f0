/* Stand-in for the PhotoView image library (not served by any registry), under its own names:
 * just the members the app calls, over ImageView. */
package com.bm.library;

import android.graphics.RectF;

/** Where a photo sits on screen. */
public class Info {
    final RectF rect;

    Info(RectF rect) {
        this.rect = rect;
    }
}

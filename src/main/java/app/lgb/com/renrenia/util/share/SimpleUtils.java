package app.lgb.com.renrenia.util.share;

import android.view.View;

public class SimpleUtils {

    /** Measures the view with the given specs and lays it out at that size. */
    public static void layoutView(View view, int widthMeasureSpec, int heightMeasureSpec) {
        view.measure(widthMeasureSpec, heightMeasureSpec);
        // The view is laid out at 0,0 with its measured size, which it needs before it can be
        // drawn.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}

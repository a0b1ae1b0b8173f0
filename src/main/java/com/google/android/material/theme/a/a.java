package com.google.android.material.theme.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import c.a.n.d_2;

import e.d.a.a.b;

public class a
{
    private static final int[] b_3 = new int[] {
        b.u
    };

    private static final int[] a = new int[] {
        android.R.attr.theme, b.D
    };

    private static int b(Context context, AttributeSet attributeset, int i, int j)
    {
        TypedArray array = context.obtainStyledAttributes(attributeset, b_3, i, j);
        int styleId = array.getResourceId(0, 0);
        array.recycle();
        return styleId;
    }

    private static int a(Context context, AttributeSet attributeset)
    {
        TypedArray array = context.obtainStyledAttributes(attributeset, a);
        int i = array.getResourceId(0, 0);
        int j = array.getResourceId(1, 0);
        array.recycle();
        if (i != 0)
            return i;
        else
            return j;
    }

    public static Context c(Context context, AttributeSet attributeset, int i, int j)
    {
        int styleId = b(context, attributeset, i, j);
        // Only wrap when the context does not already carry this theme
        boolean alreadyThemed = context instanceof d_2 && ((d_2) context).c() == styleId;
        if (styleId != 0 && !alreadyThemed)
        {
            Context themedContext = new d_2(context, styleId);
            int overlayId = a(context, attributeset);
            if (overlayId != 0)
                themedContext.getTheme().applyStyle(overlayId, true);
            return themedContext;
        } else
        {
            return context;
        }
    }
}

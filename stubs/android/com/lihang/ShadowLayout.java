/*
 * Small replacement for ShadowLayout (com.lihang), written for this project from the app's own
 * calls: the app only finds it and shows or hides it, so it is a plain FrameLayout around its
 * children (no shadow is drawn).
 */
package com.lihang;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ShadowLayout extends FrameLayout {

    public ShadowLayout(Context context) {
        super(context);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

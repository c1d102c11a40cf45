package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The root of the home layout. */
public class LauncherRootView extends FrameLayout {
    public LauncherRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Lays the home screen out again with the window's current insets. */
    public void refresh() {
        requestApplyInsets();
        requestLayout();
    }
}

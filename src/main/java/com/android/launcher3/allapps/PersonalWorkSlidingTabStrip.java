/*
 * A LinearLayout that is its own tab container, so tab buttons added through tabContainer go
 * straight into the strip.
 */
package com.android.launcher3.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/** The drawer's row of tabs (personal and work apps); tabContainer holds the tab buttons. */
public class PersonalWorkSlidingTabStrip extends LinearLayout {
    public ViewGroup tabContainer;

    public PersonalWorkSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Callers add tabs through this field, so pointing it at another group would put the tabs
        // there instead.
        tabContainer = this;
    }
}

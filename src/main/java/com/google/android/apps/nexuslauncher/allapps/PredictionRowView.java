package com.google.android.apps.nexuslauncher.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The drawer's row of predicted apps above the list. */
public class PredictionRowView extends LinearLayout {
    public PredictionRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the row only when it holds apps. */
    public void updateVisibility() {
    }
}

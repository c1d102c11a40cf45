/*
 * Stacks the prediction row vertically at the top of the drawer header. The row is created and
 * added in the constructor, so predictionRow is never null. updateLayout re-evaluates the row's
 * visibility and asks for a new layout.
 */
package com.google.android.apps.nexuslauncher.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The header above the drawer's list, which holds the row of predicted apps. */
public class PredictionsFloatingHeader extends LinearLayout {
    public boolean predictionsVisible = true;
    public final PredictionRowView predictionRow;

    public PredictionsFloatingHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        predictionRow = new PredictionRowView(context, null);
        addView(predictionRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Shows the row as predictionsVisible says and lays the header out again. */
    public void updateLayout() {
        // The row decides from its own visible field, its child count and the predictions setting.
        predictionRow.updateVisibility();
        requestLayout();
    }
}

/*
 * Keeps the drawer's prediction row shown only while three things hold: the visible flag, at least
 * one child view, and the predictions setting. Callers change visible and then call refresh, or
 * call updateVisibility alone when no new layout is needed.
 */
package com.google.android.apps.nexuslauncher.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import projekt.launcher.App;

/** The drawer's row of predicted apps above the list. */
public class PredictionRowView extends LinearLayout {
    /** Whether the drawer wants the row now; the predictions setting must allow it too. */
    public boolean visible = true;

    public PredictionRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the row only when it holds apps. */
    public void updateVisibility() {
        // GONE rather than INVISIBLE, so an empty or switched-off row takes no space in the
        // header.
        boolean shown = visible && getChildCount() > 0 && App.getPrefs().isPredictionsShown();
        setVisibility(shown ? VISIBLE : GONE);
    }

    /** Shows or hides the row after a change of visible and lays it out again. */
    public void refresh() {
        updateVisibility();
        requestLayout();
    }
}

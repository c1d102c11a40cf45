/*
 * Starts an ItemTouchHelper drag of the held row when the handle is first pressed; the helper must
 * be attached to the RecyclerView for the drag to run.
 */
package com.android.launcher3;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Touch listener of a tab row's drag handle: pressing the handle starts dragging the row.
 */
public final class TabTouchListener implements View.OnTouchListener {

    public final ItemTouchHelper touchHelper;
    public final RecyclerView.ViewHolder holder;

    public TabTouchListener(ItemTouchHelper touchHelper, RecyclerView.ViewHolder holder) {
        this.touchHelper = touchHelper;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN starts the drag; later moves reach the helper through the RecyclerView.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchHelper.startDrag(holder);
        }
        // The event is left unconsumed.
        return false;
    }
}

/*
 * Replaces the base sheet's per-app list with a full-size RecyclerView and a fade-in. Binding
 * freezes the list's layout, marks previews as deferred in layoutHelper, and starts an alpha
 * animation from 0 to 1. A call to LayoutHelper.update with false is what lets rows bind their
 * previews again.
 */
package com.android.launcher3.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.SheetAnimatorListener;

/**
 * The sheet of all widgets. While it fades in its list is frozen and the rows' previews wait;
 * the end of the fade (SheetAnimatorListener) lets both go.
 */
public class WidgetsFullSheet extends WidgetsBottomSheet {
    /** The fade-in's duration, in milliseconds. */
    public static final int FADE_IN_DURATION = 267;

    public final RecyclerView recyclerView;
    public final LayoutHelper layoutHelper = new LayoutHelper();
    public final ObjectAnimator animator;

    public WidgetsFullSheet(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The fade starts from alpha 0, so the sheet stays invisible until the animation runs.
        animator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f).setDuration(FADE_IN_DURATION);
    }

    @Override
    public void onWidgetsBound() {
        // A frozen layout keeps the list from laying out rows during the fade.
        recyclerView.setLayoutFrozen(true);
        layoutHelper.update(true, recyclerView);
        // The listener is added before start, so it sees this run's end.
        animator.addListener(new SheetAnimatorListener(this));
        animator.start();
    }

    public void dismiss() {
        dismissSheet(true);
    }

    /** Whether the rows' previews wait; when they may show, the rows are bound again. */
    public static class LayoutHelper {
        public boolean deferred;

        public void update(boolean deferred, RecyclerView recyclerView) {
            this.deferred = deferred;
            if (!deferred && recyclerView.getAdapter() != null) {
                // Rebinding every row lets each one show the preview it waited for. Without an
                // adapter there is nothing to rebind.
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }
}

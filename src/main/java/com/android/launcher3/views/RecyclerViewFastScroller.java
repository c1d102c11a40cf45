/*
 * Draws a scroll thumb over a RecyclerView and turns drags along its right edge into jumps through
 * the list. setRecyclerView must be called first: it supplies the list and the section names and
 * hooks a scroll listener that redraws the thumb. A drag maps its share of the height to an item
 * position and scrolls there. It also shows that item's section in popupText beside the finger,
 * and lifting the finger hides it.
 */
package com.android.launcher3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.function.IntFunction;

import projekt.launcher.App;

/**
 * The fast-scroll bar of a list; popupText is its label, which shows the section scrolled to.
 * It lies over the list: a drag that starts at its right edge scrolls the list to the same share
 * of its length, and the thumb there, in the drawer's scroll indicator colour, follows the list.
 */
public class RecyclerViewFastScroller extends FrameLayout {
    public final TextView popupText;
    private RecyclerView recyclerView;
    /** The section name (the first letter of the label) of the item at a position. */
    private IntFunction<String> sectionNames;
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;

    public RecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        // dp holds the display density and turns the dp sizes below into pixels.
        dp = getResources().getDisplayMetrics().density;
        popupText = new TextView(context);
        popupText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        popupText.setVisibility(INVISIBLE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP);
        // The 48dp margin keeps the label clear of the thumb at the right edge.
        lp.rightMargin = (int) (48 * dp);
        addView(popupText, lp);
        // FrameLayout skips onDraw by default; without this the thumb would never be drawn.
        setWillNotDraw(false);
    }

    public TextView getLabelView() {
        return popupText;
    }

    public void setRecyclerView(RecyclerView recyclerView, IntFunction<String> sectionNames) {
        this.recyclerView = recyclerView;
        this.sectionNames = sectionNames;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Each scroll moves the thumb, so the view asks for a redraw.
                invalidate();
            }
        });
    }

    private int itemCount() {
        return recyclerView == null || recyclerView.getAdapter() == null ? 0 : recyclerView.getAdapter().getItemCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // A gesture is taken only if its down event lands within 32dp of the right edge. Later
        // events of a declined gesture never reach this view. An empty or unset list declines
        // every event, which also keeps sectionNames from being used before it is set.
        if (itemCount() == 0 || action == MotionEvent.ACTION_DOWN && event.getX() < getWidth() - 32 * dp) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            popupText.setVisibility(INVISIBLE);
            return true;
        }
        // The finger's share of the height picks the position. Example: height 1000, y 250 and 101
        // items give share 0.25 and position round(0.25 * 100) = 25.
        float share = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
        // Rounding over count - 1 maps the top to the first item and the bottom to the last. The
        // scroll below requires a LinearLayoutManager.
        int position = Math.round(share * (itemCount() - 1));
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        popupText.setText(sectionNames.apply(position));
        // The label moves by the same share over the room left below it, so at the bottom it sits
        // flush with the view's bottom edge.
        popupText.setTranslationY(share * Math.max(0, getHeight() - popupText.getHeight()));
        popupText.setVisibility(VISIBLE);
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // range is how far the list can scroll. With no list, or a list that fits, no thumb is
        // drawn.
        int range = recyclerView == null ? 0 : recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        if (range <= 0) return;
        float thumb = 48 * dp;
        // The thumb's top follows the scroll offset over the room left for it. Offset 0 puts it at
        // the top; an offset equal to range puts its bottom at the view's bottom.
        float top = recyclerView.computeVerticalScrollOffset() * (getHeight() - thumb) / range;
        // The colour is read from preferences on every frame, so a changed setting shows on the
        // next draw.
        thumbPaint.setColor(App.getPrefs().getDrawerScrollIndicator());
        // The thumb is 4dp wide, sits 2dp in from the right edge, and has 2dp rounded corners.
        canvas.drawRoundRect(getWidth() - 6 * dp, top, getWidth() - 2 * dp, top + thumb, 2 * dp, 2 * dp, thumbPaint);
    }
}

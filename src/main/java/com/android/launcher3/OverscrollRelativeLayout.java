/*
 * RelativeLayout that shifts chosen children vertically to give a springy overscroll for a
 * RecyclerView. Its edge-effect factory gives the RecyclerView top and bottom edge effects that
 * draw nothing. Instead they feed pulls into overscrollOffset, scaled by the layout height. On
 * release or on a fling reaching the edge, a spring drives the offset back to zero. drawChild
 * shifts only children registered with addAnimatedChildId, clipped below getClipTop. The edge
 * effects share the outer layout's offset, spring and activeEdgeEffect, so only one edge holds the
 * displacement at a time.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.EdgeEffect;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.dynamicanimation.animation.FloatPropertyCompat;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;

public class OverscrollRelativeLayout extends RelativeLayout {
    /**
     * Children whose id is not registered here are drawn in place whatever the offset.
     */
    public final SparseBooleanArray animatedChildIds;
    public OverscrollEdgeEffect activeEdgeEffect;
    public float overscrollOffset;
    public final SpringAnimation overscrollSpring;
    public static final OverscrollProperty OVERSCROLL_PROPERTY = new OverscrollProperty();

    public OverscrollRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0 /* defStyle */);
    }

    public OverscrollRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, 0);
        animatedChildIds = new SparseBooleanArray();
        overscrollOffset = 0;
        overscrollSpring = new SpringAnimation(this, OVERSCROLL_PROPERTY);

        // Bouncy spring
        SpringForce spring = new SpringForce(0);
        // The spring rests at 0, so each run returns the offset to no shift; a damping ratio below
        // 1 lets it overshoot and oscillate before settling.
        spring.setStiffness(850f);
        spring.setDampingRatio(0.5f);
        overscrollSpring.setSpring(spring);
    }

    public void addAnimatedChildId(int viewId) {
        animatedChildIds.put(viewId, true);
    }

    public void setOverscrollOffset(float overscrollOffset) {
        // Skipping equal values avoids redundant invalidations when a spring frame lands on the
        // same offset.
        if (overscrollOffset != this.overscrollOffset) {
            this.overscrollOffset = overscrollOffset;
            invalidate();
        }
    }

    @Override
    public final boolean drawChild(Canvas canvas, View child, long drawingTime) {
        // Only registered children are shifted, and only while the offset is nonzero; others take
        // the plain draw path.
        if (overscrollOffset != 0 && animatedChildIds.get(child.getId())) {
            final int saveCount = canvas.save();

            // The clip is set before the translation, so it is in layout coordinates, and a child
            // pushed past the bottom or above getClipTop is cut off at those edges.
            canvas.clipRect(0, getClipTop(), getWidth(), getHeight());
            canvas.translate(0, overscrollOffset);

            boolean isInvalid = super.drawChild(canvas, child, drawingTime);

            // Restoring to the saved count undoes both the clip and the translation before the
            // next child draws.
            canvas.restoreToCount(saveCount);
            return isInvalid;
        }
        return super.drawChild(canvas, child, drawingTime);
    }

    public int getClipTop() {
        // Overridable top clip edge; 0 clips at the layout's own top.
        return 0;
    }

    /**
     * Adapter that lets SpringAnimation read and write overscrollOffset; writes go through
     * setOverscrollOffset, so each spring frame invalidates the layout.
     */
    private static class OverscrollProperty extends FloatPropertyCompat {

        public OverscrollProperty() {
            super("value");
        }

        @Override
        public void setValue(Object object, float value) {
            ((OverscrollRelativeLayout) object).setOverscrollOffset(value);
        }

        @Override
        public float getValue(Object object) {
            return ((OverscrollRelativeLayout) object).overscrollOffset;
        }
    }

    public final class OverscrollEdgeEffectFactory extends RecyclerView.EdgeEffectFactory {

        @Override
        public EdgeEffect createEdgeEffect(RecyclerView view, int direction) {
            switch (direction) {
                case RecyclerView.EdgeEffectFactory.DIRECTION_TOP:
                    // The positive factor at the top makes a downward pull move children down; the
                    // bottom edge's negative factor moves them up.
                    return new OverscrollEdgeEffect(getContext(), 0.3f);
                case RecyclerView.EdgeEffectFactory.DIRECTION_BOTTOM:
                    return new OverscrollEdgeEffect(getContext(), -0.3f);
                default:
                    // Left and right edges keep the default RecyclerView effect.
                    return super.createEdgeEffect(view, direction);
            }
        }
    }

    public final class OverscrollEdgeEffect extends EdgeEffect {

        /**
         * Signed factor that turns both pull distance and fling velocity into offset units.
         */
        public final float direction;
        /**
         * Accumulated pull for the current drag, as a fraction of the layout height.
         */
        public float displacement;

        public OverscrollEdgeEffect(Context context, float direction) {
            super(context);
            this.direction = direction;
        }

        @Override
        public boolean draw(Canvas canvas) { return false; }

        @Override
        public void onAbsorb(int velocity) {
            // A fling reaching the edge starts the spring from the current offset with scaled
            // velocity: 2000 px/s at the top becomes 600, so the children bounce out and back.
            overscrollSpring.setStartVelocity(velocity * direction);
            overscrollSpring.setStartValue(overscrollOffset);
            overscrollSpring.start();
        }

        @Override
        public void onPull(float deltaDistance, float displacement) {
            OverscrollRelativeLayout parent = OverscrollRelativeLayout.this;
            if (parent.activeEdgeEffect != this && parent.activeEdgeEffect != null) {
                // Scroll changed direction, reset displacement.
                parent.activeEdgeEffect.displacement = 0;
            }
            // Marks this edge as owning the offset, so the opposite edge's next pull resets this
            // edge's displacement.
            parent.activeEdgeEffect = this;
            // Each pull adds direction/3 of the delta. With the top factor 0.3, a delta of 0.5
            // adds 0.05, and on a 2000 px tall layout the offset becomes 100 px.
            this.displacement += direction / 3 * deltaDistance;
            parent.setOverscrollOffset(this.displacement * parent.getHeight());
        }

        @Override
        public void onRelease() {
            // Clearing displacement makes the next pull start from zero, while the spring animates
            // the visible offset back from its current value.
            displacement = 0;
            overscrollSpring.setStartVelocity(0);
            overscrollSpring.setStartValue(overscrollOffset);
            overscrollSpring.start();
        }
    }
}

/*
 * Scales the drawable to cover the padded content area and shifts it along the overflowing axis by
 * a 0..1 fraction of the overflow. setOffset, setFrame and setImageBitmap each call update, which
 * rebuilds the shared matrix and posts it to the main thread. update does nothing until the first
 * setFrame.
 */
package projekt.launcher.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import com.android.launcher3.BaseImageView;

/**
 * Image view that scales its drawable to cover the view and shifts it by a
 * fraction of the overflowing size.
 */
public class OffsetImageView extends BaseImageView {

    /**
     * Reset and refilled by each update rather than reallocated.
     */
    public final Matrix matrix = new Matrix();

    /**
     * Lets update run from any thread while the matrix is applied on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Fractions from 0 to 1: 0 aligns the left or top edge, and 1 aligns the right or bottom edge.
     */
    public float offsetX = 0;
    public float offsetY = 0;

    /**
     * Set by the first setFrame, once the view has a size.
     */
    public boolean frame = false;

    public OffsetImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public final void setOffset(float x, float y) {
        // Clamped, so 1.4 becomes 1 and -0.2 becomes 0; update runs only when a value actually
        // changes.
        float newOffsetX = Math.max(0, Math.min(x, 1f));
        float newOffsetY = Math.max(0, Math.min(y, 1f));

        if (newOffsetX != offsetX || newOffsetY != offsetY) {
            offsetX = newOffsetX;
            offsetY = newOffsetY;
            update();
        }
    }

    public final void update() {
        final Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        if (!frame) {
            return;
        }
        final int dw = drawable.getIntrinsicWidth();
        final int dh = drawable.getIntrinsicHeight();
        final int vw = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        final int vh = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();

        float scale;
        float dx = 0;
        float dy = 0;

        // Compares aspect ratios without dividing. A 200x100 drawable in a 100x100 view gives
        // 20000 > 10000, so scale = 1, dx = -100, and offset 0.5 shifts it by -50 to center it.
        if (dw * vh > vw * dh) {
            scale = (float) vh / (float) dh;
            dx = ((float) vw - (float) dw * scale);
        } else {
            scale = (float) vw / (float) dw;
            dy = ((float) vh - (float) dh * scale);
        }

        matrix.reset();
        matrix.setScale(scale, scale);
        // Post-translating applies the shift in view pixels, after scaling.
        matrix.postTranslate((dx * offsetX), (dy * offsetY));

        mainHandler.post(() -> OffsetImageView.super.setImageMatrix(OffsetImageView.this.matrix));
    }

    @Override
    public final boolean setFrame(int l, int t, int r, int b) {
        final boolean changed = super.setFrame(l, t, r, b);
        frame = true;
        update();
        return changed;
    }

    @Override
    public final void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new bitmap may have a different intrinsic size, so the matrix is recomputed.
        update();
    }
}

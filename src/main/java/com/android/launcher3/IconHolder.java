/*
 * Puts a bitmap that was loaded on another thread into an ImageView. onIconLoaded does not touch
 * the view itself: it queues a TargetArgumentRunnable on the view, so it can be called from the
 * loading thread. IconView adds setBitmap as a named entry for setting its image.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** Shows an icon loaded off the main thread on its icon view, on that view's thread. */
public class IconHolder {
    public final IconView iconView;

    public IconHolder(IconView iconView) {
        this.iconView = iconView;
    }

    /** Hands the loaded bitmap to the view (TargetArgumentRunnable kind 0). */
    public void onIconLoaded(Bitmap bitmap) {
        // Posting instead of calling setBitmap keeps the view from being touched on the loading
        // thread.
        iconView.post(new TargetArgumentRunnable(this, bitmap, 0));
    }

    /** The view that shows the icon. */
    public static class IconView extends ImageView {
        public IconView(Context context) {
            super(context);
        }

        public void setBitmap(Bitmap bitmap) {
            setImageBitmap(bitmap);
        }
    }
}

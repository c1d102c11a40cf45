/*
 * An ImageView base whose constructor sets the scale type to MATRIX, so the image is drawn through
 * the view's image matrix rather than fitted.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The launcher's image view base; subclasses override setFrame to rebuild their matrix on layout. */
public class BaseImageView extends ImageView {
    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
    }
}

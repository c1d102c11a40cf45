/*
 * A RatingBar that applies a tint and hands its attributes and style to a drawable helper at
 * construction; once that helper holds a bitmap, measuring widens the bar to one bitmap width per
 * star.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RatingBar;

import projekt.launcher.R;

public final class CustomRatingBar extends RatingBar {

  public final RatingDrawableHelper drawableHelper;

  public CustomRatingBar(final Context context, final AttributeSet attributeSet) {
    super(context, attributeSet, R.attr.ratingBarStyle);

    ThemeHelper.applyTint(this, getContext());

    drawableHelper = new com.android.launcher3.RatingDrawableHelper(this);
    drawableHelper.init(attributeSet, R.attr.ratingBarStyle);
  }

  @Override
  public final synchronized void onMeasure(final int width, final int height) {
    super.onMeasure(width, height);

    final Bitmap bitmap = drawableHelper.bitmap;
    if (bitmap != null) {
      final int sample = bitmap.getWidth();
      // With 5 stars and a 24-pixel-wide bitmap this asks for 120 pixels, which
      // resolveSizeAndState fits to the parent's width spec while the height stays as measured.
      final int newWidth = getNumStars() * sample;

      setMeasuredDimension(View.resolveSizeAndState(newWidth, width, 0), getMeasuredHeight());
    }
  }
}

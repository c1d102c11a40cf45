/*
 * Pairs a view with the last alpha set through it, so an ObjectAnimator can animate the view via
 * VALUE. The getter returns the stored value, not the view's current alpha, so an alpha set on the
 * view directly is not seen here. The value starts at 1, fully opaque.
 */
package com.android.launcher3;

import android.util.Property;
import android.view.View;

/** The alpha of a view as a value that an animator can drive. */
public class AlphaProperty {
    public static final Property<AlphaProperty, Float> VALUE = new Property<AlphaProperty, Float>(Float.class, "value") {
        @Override
        public Float get(AlphaProperty property) {
            return property.value;
        }

        @Override
        public void set(AlphaProperty property, Float value) {
            property.setValue(value);
        }
    };

    public final View view;
    public float value = 1f;

    public AlphaProperty(View view) {
        this.view = view;
    }

    public void setValue(float value) {
        this.value = value;
        view.setAlpha(value);
    }
}

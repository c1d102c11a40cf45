/*
 * Adds the system bars' bottom inset to a list's bottom padding, so that its last items can be
 * scrolled clear of the navigation bar.
 */
package com.android.launcher3;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/** Keeps the end of the backup list above the navigation bar. */
public final class RecyclerInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * The listener holds no state, so one shared instance serves every list.
     */
    public static final RecyclerInsetsListener INSTANCE = new RecyclerInsetsListener();

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingTop() + bars.bottom);
        // The insets are returned unconsumed, so child views still receive them.
        return insets;
    }
}

/*
 * Callbacks a drawer view gets when the insets change and for keys before the input method, plus
 * the bottom inset it reports.
 */
package com.android.launcher3;

import android.graphics.Rect;
import android.view.KeyEvent;

/** A view of the drawer that follows the window's insets and sees keys before the IME. */
public interface InsetsKeyListener {
    void onInsetsChanged(Rect insets);

    void onKeyPreIme(KeyEvent event);

    /** The room that the navigation bar takes at the bottom of the screen. */
    int getBottomInset();
}

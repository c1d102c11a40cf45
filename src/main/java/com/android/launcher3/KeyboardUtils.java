/*
 * Focuses a text field, then asks the input method service to show its soft keyboard.
 */
package com.android.launcher3;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Opens the soft keyboard on a text field, as a rename dialog does when it opens. */
public final class KeyboardUtils {
    private KeyboardUtils() {
    }

    public static void showKeyboard(EditText editText) {
        // Focus comes first because the input method shows the keyboard only for the focused view.
        // Without a manager, the field is just focused.
        editText.requestFocus();
        InputMethodManager imm = editText.getContext().getSystemService(InputMethodManager.class);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}

/*
 * An EditText that can take focus with the soft keyboard shown, and can later be emptied with the
 * keyboard hidden and the focus dropped. Both paths reach the keyboard through the input method
 * service of the view's context.
 */
package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** A text field that can put itself in focus with the keyboard up, and take both away again. */
public class ExtendedEditText extends EditText {
    public ExtendedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Takes the focus and brings up the keyboard. */
    public void show() {
        // Focus in touch mode must be allowed first, or requestFocus fails on a touch device and
        // the keyboard has no focused view to serve.
        setFocusableInTouchMode(true);
        requestFocus();
        getInputMethodManager().showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Empties the field, puts the keyboard away and gives the focus up. */
    public void release() {
        setText("");
        getInputMethodManager().hideSoftInputFromWindow(getWindowToken(), 0);
        clearFocus();
    }

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}

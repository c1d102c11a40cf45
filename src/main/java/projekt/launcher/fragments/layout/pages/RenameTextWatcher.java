/*
 * Keeps an AlertDialog's positive button enabled only while the watched text is non-empty. Only
 * afterTextChanged acts; the other two TextWatcher callbacks do nothing.
 */
package projekt.launcher.fragments.layout.pages;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.appcompat.app.AlertDialog;

public final class RenameTextWatcher implements TextWatcher {

    public final AlertDialog dialog;

    public RenameTextWatcher(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // TextUtils.isEmpty treats both null and zero-length text as empty, so clearing the field
        // disables OK.
        if (TextUtils.isEmpty(s)) {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        } else {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}

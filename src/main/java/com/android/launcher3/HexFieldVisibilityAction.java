/*
 * A one-argument Kotlin callback that takes a page index and refreshes a color dialog for that
 * page. It first enables the dialog exactly when getColorTag returns a non-null value for the
 * dialog and the hex-field flag. When the dialog has an ARGB page, page 0 invalidates the preset
 * grid's dividers and hides the keyboard tied to the hex field, while any other page resets the
 * dialog layout's dividers instead.
 */
package com.android.launcher3;

import android.os.IBinder;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.afollestad.materialdialogs.internal.list.DialogRecyclerView;

import projekt.launcher.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class HexFieldVisibilityAction extends Lambda implements Function1 {
  public final ThemedMaterialDialog dialog;
  public final boolean showHexField;

  public HexFieldVisibilityAction(ThemedMaterialDialog dialog, boolean showHexField) {
    super(1);
    this.dialog = dialog;
    this.showHexField = showHexField;
  }

  @Override
  public final Object invoke(Object value) {
    // The argument must be a Number, or the cast throws ClassCastException.
    int pageIndex = ((Number) value).intValue();
    DialogActionButtons.setDialogEnabled(this.dialog, ColorMatrices.getColorTag(this.dialog, this.showHexField) != null);
    View colorArgbPage = this.dialog.findViewById(R.id.colorArgbPage);
    // Without the ARGB page only the enabled state is updated.
    if (colorArgbPage != null) {
      View hexValueView = (EditText) colorArgbPage.findViewById(R.id.hexValueView);
      if (pageIndex == 0) {
        DialogRecyclerView colorPresetGrid = DialogViewHelper.getContentView(this.dialog).findViewById(R.id.colorPresetGrid);
        colorPresetGrid.invalidateDividers();

        // Hide the soft keyboard opened for the hex field.
        final Object systemService = this.dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        InputMethodManager inputMethodManager = systemService instanceof InputMethodManager ? (InputMethodManager) systemService : null;
        if (inputMethodManager != null) {
          // The hex field's window token names the window whose soft keyboard is closed.
          IBinder windowToken = hexValueView.getWindowToken();
          inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
        }
      } else {
        dialog.dialogLayout.updateDividers(false, false);
      }
    }
    // Unit is returned because Function1 must yield a value.
    return Unit.INSTANCE;
  }
}

/*
 * Listener that, when the widgets sheet's animation ends, unfreezes the recycler view layout,
 * updates the layout helper and then detaches itself.
 */
package com.android.launcher3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.android.launcher3.widget.WidgetsFullSheet;

public final class SheetAnimatorListener extends AnimatorListenerAdapter {
   public final WidgetsFullSheet sheet;

   public SheetAnimatorListener(WidgetsFullSheet sheet) {
      this.sheet = sheet;
   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      // Layout is unfrozen before the helper update so the update can relayout the list. Removing
      // the listener last stops it from firing on later runs of the same animator.
      this.sheet.recyclerView.setLayoutFrozen(false);
      WidgetsFullSheet sheet = this.sheet;
      sheet.layoutHelper.update(false, sheet.recyclerView);
      this.sheet.animator.removeListener(this);
   }

}

/*
 * BiFunction taking a ComponentInfo and a Float. It throws NullPointerException when the helper or
 * the info is null and otherwise always returns 0.0F.
 */
package com.android.launcher3;

import com.android.quickstep.LongSwipeHelper;

import java.util.function.BiFunction;

import java.util.Objects;

public final class ProgressMapper implements BiFunction {
   public final LongSwipeHelper helper;

   public ProgressMapper(LongSwipeHelper helper) { this.helper = helper; }

   @Override
   public final Object apply(Object first, Object second) {
      LongSwipeHelper helper = this.helper;
      ComponentInfo info = (ComponentInfo) first;
      Float progress = (Float) second;
      Objects.requireNonNull(helper);
      Objects.requireNonNull(info);
      return 0.0F;
   }
}

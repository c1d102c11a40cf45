package com.android.launcher3;

import android.view.View;

/**
 * The material bottom sheet behavior with the system bar insets it keeps clear of. The fields keep
 * the names that BottomSheetInsetsListener uses for them.
 */
public class BottomSheetBehavior<V extends View> extends com.google.android.material.bottomsheet.BottomSheetBehavior<V> {
    /** The top inset (status bar). */
    public int fU4iaUc9kpjDYIJJU8lgzTAO74;
    /** The bottom inset (navigation bar), added to the peek when OXvMroEUbvKHm4hm2puvnXz is set. */
    public int gDbnSkAhTTJH;
    /** The bottom inset of the gesture navigation area: the peek is never lower. */
    public int HONGFEh4YnX4cwGEjecaq7qs;
    /** Whether the sheet is padded by the bottom inset. */
    public boolean OXvMroEUbvKHm4hm2puvnXz = true;
    /** Whether the sheet is padded by the left inset. */
    public boolean EyCjR9JzggynUv8NH = true;
    /** Whether the sheet is padded by the right inset. */
    public boolean ZZ7DqlJiWobK1CIRBJs2buiPFa4ll = true;
    /** The peek height that the sheet asks for, before the insets. */
    public int requestedPeekHeight;

    /** Sets the peek height from the requested one and the current insets. */
    public void YjAQWzpJGjguwBjIdyxf() {
        int peek = requestedPeekHeight + (OXvMroEUbvKHm4hm2puvnXz ? gDbnSkAhTTJH : 0);
        setPeekHeight(Math.max(peek, HONGFEh4YnX4cwGEjecaq7qs));
    }
}

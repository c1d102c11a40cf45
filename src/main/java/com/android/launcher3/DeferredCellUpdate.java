/*
 * Runnable that places a pending item at fixed cell coordinates through the launcher, then clears
 * the cell layout's pending-update flag.
 */
package com.android.launcher3;

public final class DeferredCellUpdate implements Runnable {
    public final StatefulLauncher target;
    public final int cellX;
    public final int cellY;
    public final PendingItemInfo itemInfo;
    public final CellLayout cellLayout;

    public DeferredCellUpdate(StatefulLauncher target, int cellX, int cellY, PendingItemInfo itemInfo, CellLayout cellLayout) {
        this.target = target;
        this.cellX = cellX;
        this.cellY = cellY;
        this.itemInfo = itemInfo;
        this.cellLayout = cellLayout;
    }

    @Override
    public final void run() {
        this.target.placeItemAt(this.cellX, this.cellY, this.itemInfo);
        // The flag is cleared only after placeItemAt returns, so it stays set during placement.
        this.cellLayout.updatePending = false;
    }
}

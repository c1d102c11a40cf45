/*
 * Derives the home grid's pixel sizes from the display metrics and the invariant profile's row,
 * column and dock counts, all fixed at construction. Cell sizes come from dividing the screen, and
 * icon and label sizes come from fixed dp and sp values. iconParams recomputes the icon sizes
 * against whatever context it is given. isTablet and isPhone are opposite answers to one
 * smallest-width test.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/** The grid of InvariantDeviceProfile laid on this display. */
public class DeviceProfile {
    public final InvariantDeviceProfile inv;
    public final int widthPx;
    public final int heightPx;
    public final int numRows;
    public final int numColumns;
    public final int numHotseatIcons;
    public final int cellWidthPx;
    public final int cellHeightPx;
    private final boolean isTablet;
    /** Icon, label and padding sizes of the desktop, dock, folders and drawer, in pixels. */
    public final int iconSizePx, iconDrawablePaddingPx, iconTextSizePx;
    public final int hotseatIconSizePx, hotseatTextSizePx;
    public final int folderChildIconSizePx, folderChildTextSizePx;
    public final int allAppsIconSizePx, allAppsIconTextSizePx, allAppsIconDrawablePaddingPx, allAppsCellHeightPx;
    /** The drawer's icon size, under the name the drawer's label layout reads. */
    public final int drawerIconSize;
    /** The room that the system bars take on each side of the window. */
    public final android.graphics.Rect insets = new android.graphics.Rect();

    public DeviceProfile(Context context, InvariantDeviceProfile inv) {
        this.inv = inv;
        // Sizes come from the context's metrics at this moment, so a profile built before a resize
        // keeps the old values.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        Configuration config = context.getResources().getConfiguration();
        widthPx = dm.widthPixels;
        heightPx = dm.heightPixels;
        numRows = inv.numRows;
        numColumns = inv.numColumns;
        numHotseatIcons = inv.numHotseatIcons;
        // Integer division drops the remainder: 1080 px over 5 columns gives 216, and 1082 px also
        // gives 216. Zero columns would throw ArithmeticException.
        cellWidthPx = widthPx / numColumns;
        // The height is split among one slot more than there are rows: 2340 px with 5 rows gives
        // 2340 / 6 = 390.
        cellHeightPx = heightPx / (numRows + 1);
        // The smallest width does not depend on orientation, so rotating the device never changes
        // the tablet answer.
        isTablet = config.smallestScreenWidthDp >= 600;
        // Every place starts from the same 48dp icon, 8dp padding and 14sp label; the settings scale them.
        iconSizePx = hotseatIconSizePx = folderChildIconSizePx = allAppsIconSizePx = drawerIconSize =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, dm);
        iconDrawablePaddingPx = allAppsIconDrawablePaddingPx =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);
        // The casts truncate. At density 2.75, 48dp is 132 px and 8dp is 22 px, and with font
        // scale 1, 14sp is 38.5, which becomes 38 px.
        iconTextSizePx = hotseatTextSizePx = folderChildTextSizePx = allAppsIconTextSizePx =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, dm);
        // A drawer cell holds the icon, its padding and a two-line label.
        allAppsCellHeightPx = allAppsIconSizePx + 2 * allAppsIconDrawablePaddingPx + AppListUtils.calculateTextHeight(2 * allAppsIconTextSizePx);
    }

    /** The size of a launcher icon, the padding around it and the height of a grid cell, in pixels. */
    public IconParams iconParams(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // These sizes are recomputed from the given context, not read from the fields, so a
        // context with other metrics yields other sizes.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, dm);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, dm);
        // The cell is at least tall enough for the icon plus padding above and below. With 132 and
        // 22 that floor is 176, so a cellHeightPx of 390 is returned unchanged.
        return new IconParams(iconSize, padding, Math.max(cellHeightPx, iconSize + 2 * padding));
    }

    public static final class IconParams {
        public final int iconSize;
        public final int padding;
        public final int cellHeight;

        public IconParams(int iconSize, int padding, int cellHeight) {
            this.iconSize = iconSize;
            this.padding = padding;
            this.cellHeight = cellHeight;
        }
    }

    public boolean isTablet() {
        return isTablet;
    }

    /** Whether the home screen shows two pages side by side; this grid never does. */
    public boolean isTwoPanel() {
        return false;
    }

    public boolean isPhone() {
        return !isTablet;
    }

    /** The item's span on this grid: its own, cut to the columns and rows there are. */
    public int[] getSpanSize(ItemInfo item) {
        // Only an upper bound is applied: a 6x2 item on a 5-column grid becomes 5x2, and zero or
        // negative spans pass through unchanged.
        return new int[]{Math.min(item.spanX, numColumns), Math.min(item.spanY, numRows)};
    }
}

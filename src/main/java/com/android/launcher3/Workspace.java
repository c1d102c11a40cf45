package com.android.launcher3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.android.launcher3.views.OptionsPopupView;

/** The home screen's pages of cells. */
public class Workspace extends PagedView<CellLayout> {
    /** Hosts the feed page left of the home pages; it holds none until an overlay attaches. */
    public final PreferenceFragmentHost fragmentHost = new PreferenceFragmentHost();
    /** Set by the hide_content gesture: whether the pages' contents were last shown again. */
    public boolean isContentHidden;
    /** Set while the workspace moves between states; a drag doesn't start then. */
    public boolean isInTransition;

    public Workspace(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A page swipe is under way, so nothing else may scroll the pages. */
    public boolean isScrollingBlocked() {
        return scrollController.isScrolling();
    }

    /** Removes the views of the matching items from every page. */
    public void removeItemsByMatcher(ItemMatcher matcher) {
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof CellLayout)) continue;
            android.widget.FrameLayout items = ((CellLayout) getChildAt(i)).getShortcutsAndWidgets();
            for (int j = items.getChildCount() - 1; j >= 0; j--) {
                Object tag = items.getChildAt(j).getTag();
                if (tag instanceof ItemInfo && matcher.matches((ItemInfo) tag)) {
                    items.removeViewAt(j);
                }
            }
        }
    }

    /** Shows or hides the items of every page, as the hide_content gesture last set them. */
    public void updatePageVisibility() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof CellLayout) {
                ((CellLayout) getChildAt(i)).getShortcutsAndWidgets()
                        .setVisibility(isContentHidden ? INVISIBLE : VISIBLE);
            }
        }
    }

    /** Redraws every page. */
    public void refreshChildLayers() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }

    /** Shows the first page. */
    public void goToDefaultScreen() {
        setCurrentPage(0);
    }

    /** Starts dragging a long-pressed icon over the drag layer. */
    public void startDrag(View view, DragLayer dragLayer, ScaleParams options) {
        Launcher2.getInstance(getContext()).dragController.startDrag(options);
    }

    /** The home screen's options: its popup at the workspace. */
    public void openOptions() {
        OptionsPopupView.show(this);
    }

    /** Read by the runnables that touch the workspace before their work; nothing sets it. */
    public static int sClassInit;

    /** Shows the current page again after the pages changed. */
    public void updatePages() {
        setCurrentPage(currentPage);
    }

    /** Places the view on page info.screenId (pages made as needed) at its cell and span. */
    public void addInScreen(View child, ItemInfo info) { // provisional: i18's replaces it at merge
        while (getChildCount() <= info.screenId) {
            addView(new CellLayout(getContext(), null));
        }
        DeviceProfile grid = Launcher.getLauncher(getContext()).getDeviceProfile();
        android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
                grid.cellWidthPx * info.spanX, grid.cellHeightPx * info.spanY);
        lp.leftMargin = grid.cellWidthPx * info.cellX;
        lp.topMargin = grid.cellHeightPx * info.cellY;
        ((CellLayout) getChildAt((int) info.screenId)).getShortcutsAndWidgets().addView(child, lp);
    }

    /** Sets out's page and cell to the first area of the span that no desktop item takes. */
    public boolean findFreeCell(int spanX, int spanY, ItemInfo out) { // provisional: i18's replaces it at merge
        DeviceProfile grid = Launcher.getLauncher(getContext()).getDeviceProfile();
        java.util.Collection<ItemInfo> items = Launcher2.getModel(getContext()).itemsById.values();
        for (int screen = 0; screen <= getChildCount(); screen++) {
            for (int y = 0; y + spanY <= grid.numRows; y++) {
                for (int x = 0; x + spanX <= grid.numColumns; x++) {
                    boolean free = true;
                    for (ItemInfo item : items) {
                        free &= item.container != ItemInfo.CONTAINER_DESKTOP || item.screenId != screen
                                || x + spanX <= item.cellX || item.cellX + item.spanX <= x
                                || y + spanY <= item.cellY || item.cellY + item.spanY <= y;
                    }
                    if (free) {
                        out.screenId = screen;
                        out.cellX = x;
                        out.cellY = y;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Builds the pages from the model: here only its widgets. */
    public void bindItems() { // provisional: i18's replaces it at merge
        Launcher2 launcher = Launcher2.getInstance(getContext());
        for (int i = 0; i < getChildCount(); i++) {
            ((CellLayout) getChildAt(i)).getShortcutsAndWidgets().removeAllViews();
        }
        for (ItemInfo item : launcher.model.itemsById.values()) {
            if (item instanceof LauncherAppWidgetInfo) {
                View view = launcher.createAppWidgetView((LauncherAppWidgetInfo) item);
                if (view != null) addInScreen(view, item);
            }
        }
    }

    /** The indicator of the pages, which the dock shows. */
    public com.android.launcher3.pageindicators.PageIndicator getPageIndicator() {
        return (com.android.launcher3.pageindicators.PageIndicator) getRootView()
                .findViewById(projekt.launcher.R.id.hotseat_page_indicator);
    }

    /** Makes the pages from the model; the first page is there at least. */
    public void bindItems() { // provisional: i18's replaces it at merge
        if (getChildCount() == 0) addView(new CellLayout(getContext(), null));
    }

    /**
     * With "Show at a glance" on (pref_smartspace), the first page shows the smartspace at its top,
     * beside the layer of its items.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof CellLayout && indexOfChild(child) == 0
                && projekt.launcher.App.getPrefs().getBoolean("pref_smartspace", true)) {
            ((CellLayout) child).addView(LayoutInflater.from(getContext())
                    .inflate(projekt.launcher.R.layout.search_container_workspace, (CellLayout) child, false));
        }
    }
}

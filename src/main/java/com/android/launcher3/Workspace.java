/*
 * Holds the home screen's pages as CellLayout children and keeps their item views in step with the
 * launcher model. bindItems empties the pages, takes a snapshot of the model's items and builds
 * each item's view through createItemView. addInScreen then places each view on this pager or the
 * dock's pager, and pageAt makes any page that is missing. Drops and new installs find their cells
 * through isFree, which reads the item views already placed, so items must be bound before the
 * next search. Scrolling drives both the page indicator made by applyDesktopSettings and the
 * wallpaper offset, using the progress from updatePageIndicator.
 */
package com.android.launcher3;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LauncherActivityInfo;
import android.os.Process;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import com.android.launcher3.folder.Folder;
import com.android.launcher3.folder.FolderIcon;

import com.android.launcher3.compat.LauncherAppsCompat;
import com.android.launcher3.pageindicators.PageIndicatorDots;
import com.android.launcher3.pageindicators.WorkspacePageIndicator;
import com.android.launcher3.views.OptionsPopupView;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.views.qsb.HotseatQsbWidget;
import java.util.ArrayList;

import projekt.launcher.views.HotseatCellLayout;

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
        // Children that are not CellLayout pages are skipped, so any other view in the pager is
        // left alone.
        for (int i = 0; i < getChildCount(); i++) {
            if (!(getChildAt(i) instanceof CellLayout)) continue;
            android.view.ViewGroup items = ((CellLayout) getChildAt(i)).getShortcutsAndWidgets();
            // Walks each page's items from last to first, so removeViewAt never shifts the index
            // of a child still to be checked. Only views tagged with an ItemInfo are tested.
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
        // INVISIBLE rather than GONE keeps each items layer in the layout, so hiding and showing
        // never resizes or moves the pages.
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

    /** Starts dragging a long-pressed icon over the drag layer, with the item's options shown at it. */
    public void startDrag(View view, DragLayer dragLayer, ScaleParams options) {
        // The drag view and popup are set on the controller before startDrag reads them. The popup
        // is the one that showItemOptions has just opened at the pressed view.
        DragController dragController = StatefulLauncher.getInstance(getContext()).dragController;
        dragController.dragView = view;
        dragController.popup = OptionsPopupView.showItemOptions(view);
        dragController.startDrag(options);
    }

    /**
     * Drops the dragged item where the touch left it: on the delete target it is removed (with
     * its undo); on a free cell of the current page it is placed there and stored.
     */
    public void onDrop(View dragged, MotionEvent ev) {
        StatefulLauncher launcher = StatefulLauncher.getLauncher(getContext());
        ItemInfo item = (ItemInfo) dragged.getTag();
        DeleteDropTarget deleteTarget = launcher.findViewById(projekt.launcher.R.id.delete_target);
        // Only items already stored (id 0 or more) can be deleted this way. A new item dropped on
        // the target, such as one dragged from the drawer, falls through to placement instead.
        if (item.id >= 0 && launcher.dragLayer.isEventOverView(deleteTarget, ev)) {
            ((ViewGroup) dragged.getParent()).removeView(dragged);
            deleteTarget.completeDrop(item);
            return;
        }
        // Drops always land on the current page, which pageAt makes if needed. The items layer's
        // bounds are moved into drag-layer coordinates so that they compare with the event's
        // position.
        ShortcutAndWidgetContainer layer = pageAt(this, currentPage).getShortcutsAndWidgets();
        Rect bounds = new Rect(0, 0, layer.getWidth(), layer.getHeight());
        launcher.dragLayer.offsetDescendantRectToMyCoords(layer, bounds);
        DeviceProfile grid = launcher.getDeviceProfile();
        // Maps the touch to a cell by scaling its offset inside the layer. With a layer 1000 px
        // wide, 5 columns and a touch 450 px from its left, cellX is 450 * 5 / 1000 = 2.25,
        // truncated to 2. Math.max(1, ...) keeps a layer of zero size from dividing by zero.
        int cellX = (int) ((ev.getX() - bounds.left) * grid.numColumns / Math.max(1, bounds.width()));
        int cellY = (int) ((ev.getY() - bounds.top) * grid.numRows / Math.max(1, bounds.height()));
        // A touch outside the layer, or over an occupied area, leaves the item where it was.
        // Passing the dragged view to isFree lets an item move onto cells it covers itself.
        if (!bounds.contains((int) ev.getX(), (int) ev.getY())
                || !isFree(currentPage, cellX, cellY, item.spanX, item.spanY, dragged)) {
            return;
        }
        // An app dragged from the drawer becomes a new shortcut item; any other item is moved as
        // it is.
        ItemInfo placed = item instanceof AppInfo ? new ShortcutInfo((AppInfo) item) : item;
        placed.container = ItemInfo.CONTAINER_DESKTOP;
        placed.screenId = currentPage;
        placed.cellX = cellX;
        placed.cellY = cellY;
        // A negative id marks an item not yet in the database, so it is inserted; a stored item is
        // updated in place.
        if (placed.id < 0) {
            launcher.getModelWriter().addItemToDatabase(placed);
        } else {
            launcher.getModelWriter().updateItemInDatabase(placed);
        }
        // Reloading the page rebuilds its views from the model, and that is what shows the item at
        // its new cell.
        launcher.model.forceReload(currentPage);
    }

    /** Places the view on page info.screenId of its container (the dock or this), at its cell and span. */
    public void addInScreen(View child, ItemInfo info) {
        // Hotseat items go to the dock's pager and all others to this one. screenId picks the
        // page, which pageAt creates if it does not exist yet.
        boolean inDock = info.container == ItemInfo.CONTAINER_HOTSEAT;
        ShortcutAndWidgetContainer layer = pageAt(inDock ? dock() : this, (int) info.screenId).getShortcutsAndWidgets();
        DeviceProfile grid = Launcher.getLauncher(getContext()).getDeviceProfile();
        // The layer's grid size is reset on every add: from the dock's icon count and the
        // Hotseat's rows, or from the workspace's columns and rows. This keeps it in line with the
        // current device profile.
        layer.countX = inDock ? grid.numHotseatIcons : grid.numColumns;
        layer.countY = inDock ? ((Hotseat) dock().getChildAt(0)).rows : grid.numRows;
        ShortcutAndWidgetContainer.LayoutParams lp = new ShortcutAndWidgetContainer.LayoutParams(info.spanX, info.spanY);
        lp.cellX = info.cellX;
        lp.cellY = info.cellY;
        layer.addView(child, lp);
    }

    /**
     * Sets out.screenId, cellX and cellY to the first free area of the size, on a new page after the last
     * when no page has one; false if the size is larger than the grid.
     */
    public boolean findFreeCell(int spanX, int spanY, ItemInfo out) {
        // Scans pages in order, then rows from top to bottom, then columns from left to right. The
        // first fit is therefore the topmost, leftmost cell of the earliest page.
        DeviceProfile grid = Launcher.getLauncher(getContext()).getDeviceProfile();
        // The bound is inclusive. Page getChildCount() does not exist yet, and isFree treats it as
        // fully free, so any size that fits the grid finds a place there. For example, with 2 full
        // pages a 1x1 item gets screenId 2 at cell 0,0.
        for (int page = 0; page <= getChildCount(); page++) {
            // Each loop stops where the area would run past the last row or column. A span larger
            // than the grid runs no iterations, which is the only way to reach false.
            for (int y = 0; y + spanY <= grid.numRows; y++) {
                for (int x = 0; x + spanX <= grid.numColumns; x++) {
                    if (isFree(page, x, y, spanX, spanY, null)) {
                        out.screenId = page;
                        out.cellX = x;
                        out.cellY = y;
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** Whether no item of the page but the ignored view covers a cell of the area. */
    private boolean isFree(int page, int cellX, int cellY, int spanX, int spanY, View ignored) {
        // A page beyond the last one has no items yet, so every area on it is free.
        if (page >= getChildCount()) return true;
        ShortcutAndWidgetContainer layer = getCellLayout(page).getShortcutsAndWidgets();
        // the rows under the first page's bars (smartspace, search bar) are theirs
        int barsBottom = 0;
        // Only page 0 carries bars. Every child of its CellLayout except the items layer counts,
        // and the lowest bottom edge among them marks the reserved top band.
        for (int i = 0; page == 0 && i < getCellLayout(0).getChildCount(); i++) {
            View bar = getCellLayout(0).getChildAt(i);
            if (bar != layer) barsBottom = Math.max(barsBottom, bar.getBottom());
        }
        // Converts the area's top row to pixels. With a page 1000 px high, 5 rows and bars ending
        // at 150 px, row 0 starts at 0 and is refused, while row 1 starts at 200 and passes. On
        // other pages barsBottom stays 0, so this test never refuses.
        if (cellY * getCellLayout(page).getHeight() / Launcher.getLauncher(getContext()).getDeviceProfile().numRows < barsBottom) {
            return false;
        }
        for (int i = 0; i < layer.getChildCount(); i++) {
            ShortcutAndWidgetContainer.LayoutParams lp = (ShortcutAndWidgetContainer.LayoutParams) layer.getChildAt(i).getLayoutParams();
            // Two areas overlap when each starts before the other ends on both axes. An item at
            // cellX 2 spanning 2 covers columns 2 and 3, so an area at cellX 3 with span 1
            // overlaps (2 < 4 and 3 < 4), while one at cellX 4 does not.
            if (layer.getChildAt(i) != ignored && lp.cellX < cellX + spanX && cellX < lp.cellX + lp.cellHSpan
                    && lp.cellY < cellY + spanY && cellY < lp.cellY + lp.cellVSpan) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the model's items: the pages keep their views, emptied of their items, the workspace
     * one page per screen (at least one) and the dock the pages of pref_hotseat_pages.
     */
    public void bindItems() {
        StatefulLauncher launcher = StatefulLauncher.getLauncher(getContext());
        PagedView<?> dock = dock();
        // The workspace keeps at least its first page and the dock its configured page count.
        // Reusing the page views rather than recreating them keeps the bars already added to page
        // 0.
        clearPages(this, 1);
        clearPages(dock, LauncherInstanceHolder.getInstance().getInvariantDeviceProfile().numHotseatPages);
        ArrayList<ItemInfo> items;
        // The items are copied under the model's lock, so the loop below works on a fixed snapshot
        // even if the model changes during binding.
        synchronized (launcher.model) {
            items = new ArrayList<>(launcher.model.itemsById.values());
        }
        for (ItemInfo item : items) {
            // Widgets whose view cannot be created are left out. Items inside folders, whose
            // container is a folder id, are skipped here and built by createItemView as that
            // folder's contents.
            if (item instanceof LauncherAppWidgetInfo) {
                View widget = launcher.createAppWidgetView((LauncherAppWidgetInfo) item);
                if (widget != null) addInScreen(widget, item);
            } else if (item.container == ItemInfo.CONTAINER_DESKTOP || item.container == ItemInfo.CONTAINER_HOTSEAT) {
                addInScreen(createItemView(item, items), item);
            }
        }
        // Once all views are placed, the current page is applied again on both pagers, and the
        // dock's indicator gets its page count.
        updatePages();
        dock.setCurrentPage(dock.currentPage);
        ((HotseatCellLayout) launcher.findViewById(projekt.launcher.R.id.hotseat_page_indicator))
                .setPageCount(dock.getChildCount(), HotseatCellLayout.Mode.HOTSEAT);
    }

    /** The view of an item: a folder's icon, or the icon and label of an app or shortcut. */
    private View createItemView(ItemInfo item, ArrayList<ItemInfo> items) {
        StatefulLauncher launcher = StatefulLauncher.getLauncher(getContext());
        BubbleTextView icon = new BubbleTextView(getContext(), null);
        icon.setTag(item);
        // a title cleared in the edit sheet (its reset, an emptied name) leaves the app's own label, as in the drawer
        icon.setText(android.text.TextUtils.isEmpty(item.title) && item.getTargetComponent() != null
                ? LauncherInstanceHolder.getInstance().iconCache.cacheEntry(item.getTargetComponent()).title : item.title);
        icon.setGravity(Gravity.CENTER_HORIZONTAL);
        // The icon comes from the shortcut's own bitmap or the folder's preview, or else from the
        // icon cache by target component. A folder with neither gets the stock folder drawable.
        Bitmap bitmap = item instanceof ShortcutInfo ? ((ShortcutInfo) item).iconBitmap
                : item instanceof FolderInfo ? ((FolderInfo) item).folderIcon : null;
        if (bitmap == null && item.getTargetComponent() != null) {
            bitmap = LauncherInstanceHolder.getInstance().iconCache.cacheEntry(item.getTargetComponent()).icon;
        }
        if (bitmap != null) {
            icon.setIcon(new BitmapDrawable(getResources(), bitmap));
        } else if (item instanceof FolderInfo) {
            icon.setIcon(getResources().getDrawable(R.drawable.ic_folder, null));
        }
        icon.onSharedPreferenceChanged(App.getPrefs().prefs, null);
        icon.applyIconTextStyle();
        // Apps and shortcuts return here with click and long-click set. A click passes the target
        // component to openComponent, together with PromiseHelper's start of the item as a
        // runnable.
        if (!(item instanceof FolderInfo)) {
            icon.setOnClickListener(v -> launcher.openComponent(item.getTargetComponent(),
                    () -> PromiseHelper.startItemIntent(v, item, launcher)));
            icon.setOnLongClickListener(this::onItemLongClick);
            return icon;
        }
        // A folder becomes a FolderIcon that wraps the label view just built, and it is linked
        // both ways with a new Folder that shares its FolderInfo.
        FolderIcon folderIcon = new FolderIcon(getContext(), null);
        folderIcon.setTag(item);
        folderIcon.folderInfo = (FolderInfo) item;
        folderIcon.folderName = icon;
        folderIcon.addView(icon);
        folderIcon.folder = new Folder(getContext(), null);
        folderIcon.folder.info = (FolderInfo) item;
        folderIcon.folder.previewView = folderIcon;
        // Fills the folder by recursing over the same snapshot for every item whose container
        // equals the folder's id, marking each child inFolder.
        for (ItemInfo child : items) {
            if (child.container == item.id) {
                View childIcon = createItemView(child, items);
                ((BubbleTextView) childIcon).inFolder = true;
                folderIcon.folder.contents.addView(childIcon);
            }
        }
        folderIcon.setOnClickListener(v -> PromiseHelper.openFolderOrPreview(v, false));
        folderIcon.setOnLongClickListener(this::onItemLongClick);
        return folderIcon;
    }

    /** A long-pressed item puts the home screen in its edit state, where the icon's long-click drags it. */
    private boolean onItemLongClick(View view) {
        // The state change comes first, so the long-click handler then runs with the home screen
        // already in its edit state. Its result is returned as the view's consumed flag.
        StatefulLauncher.getLauncher(getContext()).stateManager.goToState(LauncherViewState.tabletState);
        return LongClickHandler.WORKSPACE_ICON_LONG_CLICK.onLongClick(view);
    }

    /** The dock's pager. */
    private PagedView<?> dock() {
        // Looked up from the root view on each call, so it works only once the workspace is
        // attached to a hierarchy that holds hotseat_pages.
        return (PagedView<?>) getRootView().findViewById(projekt.launcher.R.id.hotseat_pages);
    }

    /** The page of the pager at the index, with the pages before it made as needed. */
    private static CellLayout pageAt(PagedView<?> pager, int index) {
        // Adds empty pages until the index exists. For example, asking for index 2 on a pager with
        // one page adds two pages.
        while (pager.getChildCount() <= index) {
            pager.addView(new CellLayout(pager.getContext(), null));
        }
        return pager.getCellLayout(index);
    }

    /** Keeps the pager's first pages (at least those), emptied of their items, and drops the others. */
    private static void clearPages(PagedView<?> pager, int kept) {
        // Walks from the last page down, so removeViewAt never shifts a page still to be visited.
        // Kept pages lose only their items, not views such as bars added beside the items layer.
        for (int i = pager.getChildCount() - 1; i >= 0; i--) {
            if (i >= kept) {
                pager.removeViewAt(i);
            } else {
                pager.getCellLayout(i).getShortcutsAndWidgets().removeAllViews();
            }
        }
        // Makes sure at least kept pages exist after the trim, creating them when the pager had
        // fewer.
        pageAt(pager, kept - 1);
    }

    /** The home screen's options: its popup at the workspace. */
    public void openOptions() {
        OptionsPopupView.show(this);
    }

    /** Read by the runnables that touch the workspace before their work; nothing sets it. */
    public static int sClassInit;

    /** Shows the current page again after the pages changed. */
    public void updatePages() {
        // Setting the current page to itself applies it again after pages were added or removed.
        // The indicator is then recounted from the current scroll.
        setCurrentPage(currentPage);
        updatePageIndicator(getScrollX());
    }

    /** The indicator of the pages, which the dock shows. */
    public com.android.launcher3.pageindicators.PageIndicator getPageIndicator() {
        return (com.android.launcher3.pageindicators.PageIndicator) getRootView()
                .findViewById(projekt.launcher.R.id.hotseat_page_indicator);
    }

    /**
     * With "Show at a glance" on (pref_smartspace), the first page shows the smartspace at its top,
     * beside the layer of its items.
     */
    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Runs only for a CellLayout that is at index 0 when it is added, so the smartspace goes
        // on the first page once. Pages added later, or moved to index 0, do not get one.
        if (child instanceof CellLayout && indexOfChild(child) == 0
                && projekt.launcher.App.getPrefs().getBoolean("pref_smartspace", true)) {
            ((CellLayout) child).addView(LayoutInflater.from(getContext())
                    .inflate(projekt.launcher.R.layout.search_container_workspace, (CellLayout) child, false));
        }
    }

    /** The page indicator of the pages, in the style that page_indicator_style picks. */
    public View pageIndicator;
    /**
     * Kept as one instance so that removeCallbacks can cancel the pending hide before a new one is
     * posted.
     */
    private final Runnable hideIndicator = () -> setIndicatorShown(false);

    /**
     * Shows what the interface and desktop pages set: the search bar on the first page and the
     * page indicator above the dock, always, while the pages scroll, or not at all. The dock has
     * set this view's bottom margin already.
     */
    public void applyDesktopSettings() {
        LauncherPrefs prefs = App.getPrefs();
        ViewGroup layer = (ViewGroup) getParent();
        // An empty pager gets its first page here, so the bar always has a page to go on.
        if (prefs.isWorkspaceSearchBarShown()) {
            if (getChildCount() == 0) {
                addView(new CellLayout(getContext(), null));
            }
            // The bar stands on the first page itself, outside the layer of its items.
            View bar = LayoutInflater.from(getContext())
                    .inflate(R.layout.search_container_hotseat, getCellLayout(0), false);
            bar.setId(R.id.workspace_search_bar);
            ((FrameLayout.LayoutParams) bar.getLayoutParams()).gravity = Gravity.TOP;
            getCellLayout(0).addView(bar);
            ((HotseatQsbWidget) bar).setup();
        }
        // In the hidden mode no indicator is made and pageIndicator stays null, which the scroll
        // and indicator code check for.
        String mode = prefs.getString("page_indicator_mode", "always");
        if (!"hidden".equals(mode)) {
            pageIndicator = "line".equals(prefs.getString("page_indicator_style", "dots"))
                    ? new WorkspacePageIndicator(getContext(), null)
                    : new PageIndicatorDots(getContext(), null);
            pageIndicator.setId(R.id.workspace_page_indicator);
            // The indicator is 8 dp tall at the bottom of the parent. It is inserted right after
            // this view so it draws above the pages, and it takes this view's bottom margin so it
            // sits just above the dock.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, (int) (8 * getResources().getDisplayMetrics().density),
                    Gravity.BOTTOM);
            lp.bottomMargin = ((MarginLayoutParams) getLayoutParams()).bottomMargin;
            layer.addView(pageIndicator, layer.indexOfChild(this) + 1, lp);
            // The indicator starts shown only in the always mode. In the scrolling mode it stays
            // hidden until the first scroll.
            setIndicatorShown("always".equals(mode));
        }
    }

    /** Shows or hides the page indicator: the line fades, the dots go at once. */
    private void setIndicatorShown(boolean shown) {
        if (pageIndicator instanceof WorkspacePageIndicator) {
            ((WorkspacePageIndicator) pageIndicator).animateLineToAlpha(
                    shown ? WorkspacePageIndicator.LINE_ALPHA : 0);
        }
        pageIndicator.setVisibility(shown ? VISIBLE : INVISIBLE);
    }

    /**
     * The page indicator follows the pages, and shows for a while in the "while scrolling" mode;
     * the wallpaper scrolls with them when key_scroll_wallpaper is on, else it stays centred.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The indicator is updated on every scroll step, and the same progress feeds the wallpaper
        // offset below.
        float progress = updatePageIndicator(l);
        if (pageIndicator != null && "scrolling".equals(App.getPrefs().getString("page_indicator_mode", "always"))) {
            setIndicatorShown(true);
            // Each scroll removes the pending hide and posts a new one, so the indicator stays up
            // until 1000 ms pass with no scrolling.
            removeCallbacks(hideIndicator);
            postDelayed(hideIndicator, 1000);
        }
        // Wallpaper offsets need the window token, so nothing is sent before the view is attached.
        // With wallpaper scrolling off, the horizontal offset stays at 0.5, the centre.
        if (getWindowToken() != null) {
            WallpaperManager.getInstance(getContext()).setWallpaperOffsets(getWindowToken(),
                    App.getPrefs().isScrollWallpaperEnabled() ? progress : 0.5f, 0.5f);
        }
    }

    /** The page indicator shows the pages there are and the scroll's progress over them, which it returns. */
    private float updatePageIndicator(int scrollX) {
        // At least one page is counted, so the indicator never shows zero pages.
        int pages = Math.max(1, getChildCount());
        // Progress is the scroll as a fraction of the full scroll range. Three pages 1080 px wide
        // give a range of 2160, so scrollX 1080 yields 0.5. One page, or a width not yet measured,
        // gives 0 and avoids dividing by zero.
        float progress = pages > 1 && getPageWidth() > 0 ? (float) scrollX / (getPageWidth() * (pages - 1)) : 0;
        if (pageIndicator instanceof PageIndicatorDots) {
            ((PageIndicatorDots) pageIndicator).setNumPages(pages);
            ((PageIndicatorDots) pageIndicator).setProgress(progress);
        } else if (pageIndicator != null) {
            ((WorkspacePageIndicator) pageIndicator).setActivePage(currentPage, pages);
        }
        return progress;
    }

    /** With pref_add_icon_to_home on, stores and shows an icon of each of the package's apps on the first free cell. */
    public void addInstalledApp(String packageName) {
        if (!App.getPrefs().getBoolean("pref_add_icon_to_home", true)) {
            return;
        }
        // Each activity of the package that is returned for the current user becomes its own 1x1
        // home item.
        for (LauncherActivityInfo activity : LauncherAppsCompat
                .getInstance(getContext()).getActivityList(packageName, Process.myUserHandle())) {
            AppInfo app = new AppInfo(activity);
            ShortcutInfo item = new ShortcutInfo(app);
            item.container = ItemInfo.CONTAINER_DESKTOP;
            item.spanX = item.spanY = 1;
            // Stops at the first activity that finds no place, leaving the ones before it added.
            if (!findFreeCell(1, 1, item)) {
                return;
            }
            // The item is written to the database and to the model's map, and then everything is
            // rebound. The rebind is what puts the icon's view on its page, so the next activity's
            // findFreeCell, which reads the placed views, sees this cell as taken.
            new ModelWriter(getContext()).addItemToDatabase(item);
            StatefulLauncher.getModel(getContext()).itemsById.put(item.id, item);
            bindItems();
        }
    }
}

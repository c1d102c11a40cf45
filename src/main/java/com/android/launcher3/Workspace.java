package com.android.launcher3;

import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.LauncherActivityInfo;
import android.net.Uri;
import android.os.Process;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.launcher3.compat.LauncherAppsCompat;
import com.android.launcher3.pageindicators.PageIndicatorDots;
import com.android.launcher3.pageindicators.WorkspacePageIndicator;
import com.android.launcher3.views.OptionsPopupView;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.views.qsb.HotseatQsbWidget;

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
    /** The page indicator of the pages, in the style that page_indicator_style picks. */
    public View pageIndicator;
    private final Runnable hideIndicator = () -> setIndicatorShown(false);
    /** Puts an icon of each app installed while pref_add_icon_to_home is on on the first free cell. */
    private final BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                addInstalledApp(intent.getData().getSchemeSpecificPart());
            }
        }
    };

    /**
     * Shows what the interface and desktop pages set: the search bar on the first page and the
     * page indicator above the dock, always, while the pages scroll, or not at all. The dock has
     * set this view's bottom margin already.
     */
    public void applyDesktopSettings() {
        LauncherPrefs prefs = App.getPrefs();
        ViewGroup layer = (ViewGroup) getParent();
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
        String mode = prefs.getString("page_indicator_mode", "always");
        if (!"hidden".equals(mode)) {
            pageIndicator = "line".equals(prefs.getString("page_indicator_style", "dots"))
                    ? new WorkspacePageIndicator(getContext(), null)
                    : new PageIndicatorDots(getContext(), null);
            pageIndicator.setId(R.id.workspace_page_indicator);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, (int) (8 * getResources().getDisplayMetrics().density),
                    Gravity.BOTTOM);
            lp.bottomMargin = ((MarginLayoutParams) getLayoutParams()).bottomMargin;
            layer.addView(pageIndicator, layer.indexOfChild(this) + 1, lp);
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
        int pages = Math.max(1, getChildCount());
        float progress = pages > 1 && getPageWidth() > 0 ? (float) l / (getPageWidth() * (pages - 1)) : 0;
        if (pageIndicator instanceof PageIndicatorDots) {
            ((PageIndicatorDots) pageIndicator).setNumPages(pages);
            ((PageIndicatorDots) pageIndicator).setProgress(progress);
        } else if (pageIndicator != null) {
            ((WorkspacePageIndicator) pageIndicator).setActivePage(currentPage, pages);
        }
        if (pageIndicator != null && "scrolling".equals(App.getPrefs().getString("page_indicator_mode", "always"))) {
            setIndicatorShown(true);
            removeCallbacks(hideIndicator);
            postDelayed(hideIndicator, 1000);
        }
        if (getWindowToken() != null) {
            WallpaperManager.getInstance(getContext()).setWallpaperOffsets(getWindowToken(),
                    App.getPrefs().isScrollWallpaperEnabled() ? progress : 0.5f, 0.5f);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        getContext().registerReceiver(installReceiver, filter, Context.RECEIVER_EXPORTED);
    }

    @Override
    protected void onDetachedFromWindow() {
        getContext().unregisterReceiver(installReceiver);
        super.onDetachedFromWindow();
    }

    /** With pref_add_icon_to_home on, stores and shows an icon of each of the package's apps on the first free cell. */
    public void addInstalledApp(String packageName) {
        if (!App.getPrefs().getBoolean("pref_add_icon_to_home", true)) {
            return;
        }
        for (LauncherActivityInfo activity : LauncherAppsCompat
                .getInstance(getContext()).getActivityList(packageName, Process.myUserHandle())) {
            AppInfo app = new AppInfo(activity);
            ShortcutInfo item = new ShortcutInfo(app);
            item.container = ItemInfo.CONTAINER_DESKTOP;
            item.spanX = item.spanY = 1;
            if (!findFreeCell(1, 1, item)) {
                return;
            }
            ContentValues values = new ContentValues();
            values.put("title", String.valueOf(item.title));
            values.put("itemType", item.itemType);
            values.put("container", item.container);
            values.put("screen", item.screenId);
            values.put("cellX", item.cellX);
            values.put("cellY", item.cellY);
            values.put("spanX", 1);
            values.put("spanY", 1);
            values.put("intent", item.intent.toUri(0));
            Uri uri = getContext().getContentResolver().insert(LauncherContentUris.CONTENT_URI, values);
            item.id = Long.parseLong(uri.getLastPathSegment());
            Launcher2.getModel(getContext()).itemsById.put(item.id, item);
            BubbleTextView icon = new BubbleTextView(getContext(), null);
            icon.applyFromAppInfo(app);
            addInScreen(icon, item);
        }
    }

    /** Places the view on page info.screenId (pages created as needed) at its cell and span. */
    // provisional: i18's replaces it at merge
    public void addInScreen(View child, ItemInfo info) {
        while (getChildCount() <= info.screenId) {
            addView(new CellLayout(getContext(), null));
        }
        DeviceProfile grid = Launcher.getLauncher(getContext()).getDeviceProfile();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                grid.cellWidthPx * info.spanX, grid.cellHeightPx * info.spanY);
        lp.leftMargin = grid.cellWidthPx * info.cellX;
        lp.topMargin = grid.cellHeightPx * info.cellY;
        child.setTag(info);
        getCellLayout((int) info.screenId).getShortcutsAndWidgets().addView(child, lp);
    }

    /** Sets out's page and cell to the first free area of the span; false if there is none. */
    // provisional: i18's replaces it at merge
    public boolean findFreeCell(int spanX, int spanY, ItemInfo out) {
        DeviceProfile grid = Launcher.getLauncher(getContext()).getDeviceProfile();
        for (int page = 0; page <= getChildCount(); page++) {
            boolean[][] taken = new boolean[grid.numColumns][grid.numRows];
            if (page < getChildCount()) {
                ViewGroup items = getCellLayout(page).getShortcutsAndWidgets();
                for (int i = 0; i < items.getChildCount(); i++) {
                    ItemInfo item = (ItemInfo) items.getChildAt(i).getTag();
                    for (int x = item.cellX; x < Math.min(item.cellX + item.spanX, grid.numColumns); x++) {
                        for (int y = item.cellY; y < Math.min(item.cellY + item.spanY, grid.numRows); y++) {
                            taken[x][y] = true;
                        }
                    }
                }
            }
            for (int y = 0; y + spanY <= grid.numRows; y++) {
                for (int x = 0; x + spanX <= grid.numColumns; x++) {
                    boolean free = true;
                    for (int i = x; i < x + spanX; i++) {
                        for (int j = y; j < y + spanY; j++) {
                            free &= !taken[i][j];
                        }
                    }
                    if (free) {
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
}

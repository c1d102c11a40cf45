/*
 * Builds the app drawer in code: one list whose adapter reads a TabAppList, a predictions header
 * above it, and a search bar on top, plus a fast scroller when inflated from layout. showTab fills
 * the shared app list for the chosen tab each time the drawer becomes visible. applyDrawerSettings
 * adds the divider, the tab strip and the folder rows to the header. onMeasure uses top margins to
 * stack the header under the search bar and the list under the header, and listeners in
 * searchBarRegistry get scroll events and are told to reset search when the drawer hides.
 */
package com.android.launcher3.allapps;

import android.content.Context;
import android.content.pm.LauncherActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.os.UserHandle;
import android.os.UserManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.launcher3.AllAppsSearchHost;
import com.android.launcher3.AppInfo;
import com.android.launcher3.AppListUtils;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.android.launcher3.StatefulLauncher;
import com.android.launcher3.LauncherCompatHelper;
import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.NavigationUtils;
import com.android.launcher3.ShortcutInfo;
import com.android.launcher3.compat.LauncherAppsCompat;
import com.google.android.apps.nexuslauncher.allapps.PredictionsFloatingHeader;

import java.util.ArrayList;
import java.util.List;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.providers.DrawerFolderInfo;
import projekt.launcher.views.PassiveGlowView;

/** The app drawer that the all-apps state shows over the home screen. */
public class AllAppsContainerView extends FrameLayout {
    public boolean hasWorkProfile;
    public final ProfileManager profileManager = new ProfileManager();
    public final AdapterHolder[] tabs;
    /** The views that follow the list's scrolling and the search state: the search bar. */
    public final AllAppsContainerCallback searchBarRegistry = new AllAppsContainerCallback();
    /** The header above the list, with the row of predicted apps. */
    public final View appsContainerView;
    /** Whether the list shows search results (for searchQuery) in place of all apps. */
    public boolean fallbackVisible;
    public String searchQuery;

    public AllAppsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When built inside the launcher activity, the view hands itself to both of the launcher's
        // drawer fields, so launcher code reaching either one gets this instance.
        if (context instanceof StatefulLauncher) {
            ((StatefulLauncher) context).appsView = this;
            ((StatefulLauncher) context).allAppsContainerView = this;
        }
        // There is only one tab holder: switching tabs refills its list rather than swapping in
        // another list.
        tabs = new AdapterHolder[]{new AdapterHolder(context)};
        // Children are added in the order list, header, search bar, so the later ones draw on top
        // of the list. onMeasure then pushes the list down below them.
        addView(tabs[0].recyclerView);
        tabs[0].recyclerView.addOnScrollListener(searchBarRegistry);
        appsContainerView = new PredictionsFloatingHeader(context, null);
        addView(appsContainerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View searchBar = LayoutInflater.from(context).inflate(R.layout.search_container_all_apps, this, false);
        addView(searchBar);
        ((AllAppsSearchHost) searchBar).setAppsContainerView(this);
        // Settings are applied last because they add views to the header created above.
        applyDrawerSettings();
    }

    /** The header starts below the search bar, whose top margin follows the insets, and the list below the header. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View bar = findViewById(R.id.search_container_all_apps);
        MarginLayoutParams barLp = (MarginLayoutParams) bar.getLayoutParams();
        // The header's top is the bar's top margin plus its height, or 0 when the bar is gone. For
        // example, a 24 px margin and a 48 px bar give 72.
        int top = bar.getVisibility() == GONE ? 0 : barLp.topMargin + barLp.height;
        ((MarginLayoutParams) appsContainerView.getLayoutParams()).topMargin = top;
        // The header is first measured with an unspecified height so that its real height is
        // known. With a 120 px header, the list's top margin becomes 72 + 120 = 192. This must
        // happen before super.onMeasure so the new margins count in this pass.
        appsContainerView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        ((MarginLayoutParams) getAppsRecyclerView().getLayoutParams()).topMargin = top + appsContainerView.getMeasuredHeight();
        // fastScroller exists only after onFinishInflate, so a drawer built purely in code has
        // none.
        if (fastScroller != null) {
            ((MarginLayoutParams) fastScroller.getLayoutParams()).topMargin = top + appsContainerView.getMeasuredHeight();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The launcher's swipe down that closes the drawer from its list; one begun on the header above the list closes it too. */
    public DrawerSwipeListener swipeListener;
    private boolean swipeOnHeader;

    @Override
    public boolean dispatchTouchEvent(android.view.MotionEvent event) {
        if (event.getActionMasked() == android.view.MotionEvent.ACTION_DOWN) {
            // The decision is made once per gesture, at ACTION_DOWN. It holds when a swipe
            // listener is set, the touch lies between the header's top and the list's top, and the
            // list is already scrolled to its top.
            swipeOnHeader = swipeListener != null && event.getY() >= appsContainerView.getTop()
                    && event.getY() < getAppsRecyclerView().getTop() && !getAppsRecyclerView().canScrollVertically(-1);
        }
        if (swipeOnHeader) {
            swipeListener.tracker.trackEvent(event);
        }
        // Returning true for a header gesture keeps the rest of its events coming here even when
        // no child consumes them, so the tracker sees the whole swipe.
        return super.dispatchTouchEvent(event) || swipeOnHeader;
    }

    /** The list of the tab shown now. */
    public AllAppsRecyclerView getAppsRecyclerView() {
        // Always the single holder's list, whichever tab is shown.
        return tabs[0].recyclerView;
    }

    public AllAppsRecyclerView getRecyclerView() {
        return getAppsRecyclerView();
    }

    /** The list shows the app model's apps again each time the drawer opens; closing it ends a search. */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reacts only to this view's own visibility, not to an ancestor's. tabs is null until the
        // constructor has assigned it, so calls made before that do nothing.
        if (changedView != this || tabs == null) {
            return;
        }
        if (visibility == VISIBLE) {
            // Refilling the list on every show picks up apps that the model loaded or changed
            // while the drawer was hidden.
            showTab(shownTab);
        } else {
            // Walks a copy of the listener list, so listeners can change the registry while being
            // reset.
            for (AllAppsContainerCallback.Listener listener : new ArrayList<>(searchBarRegistry.listeners)) {
                listener.resetFallbackSearch();
            }
        }
    }

    /** The list shows the results of the query; the search bar gave them to it. */
    public void updateSearchQuery(String query) {
        // Only records the query and flags the search state; the list's contents are not changed
        // here.
        searchQuery = query;
        fallbackVisible = true;
    }

    /**
     * Leaves the search state: with hideSearch, each registered view drops its search results
     * view (unless it asked to keep it); the list goes back to its top, smoothly with animate.
     */
    public void updateFallback(boolean hideSearch, boolean animate) {
        if (hideSearch) {
            for (AllAppsContainerCallback.Listener listener : new ArrayList<>(searchBarRegistry.listeners)) {
                listener.hideFallbackSearch();
            }
        }
        // The query is cleared whether or not the views hid their results.
        searchQuery = null;
        if (animate) {
            // smoothScrollToPosition animates back to the first item; resetScroll is used when no
            // animation is wanted.
            getAppsRecyclerView().smoothScrollToPosition(0);
        } else {
            getAppsRecyclerView().resetScroll();
        }
    }

    /** A tab of the drawer: its apps and the list that shows them in the drawer's columns. */
    public static class AdapterHolder {
        public final TabAppList appList = new TabAppList();
        public final AllAppsRecyclerView recyclerView;

        public AdapterHolder(Context context) {
            recyclerView = new AllAppsRecyclerView(context, null);
            // The column count from settings is raised to at least 1, since GridLayoutManager
            // rejects a span count below 1.
            recyclerView.setLayoutManager(new GridLayoutManager(context, Math.max(1, App.getPrefs().getDrawerColumnCount())));
            // The adapter holds the same TabAppList that showTab fills, so calling setApps on it
            // is how the list's contents change.
            recyclerView.setAdapter(new AllAppsGridAdapter(appList));
        }
    }

    /** Which profile's tab (0 personal, 1 work) the drawer shows. */
    public static class ProfileManager {
        public int currentUserIndex;

        public int getCurrentUserIndex() {
            return currentUserIndex;
        }
    }

    /** The fast scroller over the list, with its section label in the primary font. */
    public com.android.launcher3.views.RecyclerViewFastScroller fastScroller;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Created only when the view is inflated from layout; a drawer built purely in code keeps
        // fastScroller null.
        fastScroller = new com.android.launcher3.views.RecyclerViewFastScroller(getContext(), null);
        fastScroller.setRecyclerView(getAppsRecyclerView(), position -> {
            // The section label for a position is the first character, upper-cased, of that shown
            // app's title. An empty title gives an empty label.
            String title = String.valueOf(tabs[0].appList.getShownApps().get(position).title);
            return title.isEmpty() ? "" : title.substring(0, 1).toUpperCase();
        });
        // Above the list, below the header and the search bar.
        addView(fastScroller, indexOfChild(getAppsRecyclerView()) + 1);
        com.android.launcher3.FontLoader.loadPrimaryFont(getContext(), new com.android.launcher3.SettingsClickHandler(fastScroller, 1));
    }

    /** The drawer's content, which scrolls under its scroll indicator. */
    public final AllAppsContainerView content = this;

    /** The drawer's scroll indicator: the drawer draws none of its own, so pausing stops the drawer's fade. */
    public com.android.launcher3.pageindicators.PageIndicator getScrollIndicator() {
        return () -> animate().cancel();
    }

    /** The drawer's tabs, as the tab strip lists them: all apps, each drawer tab, then the work tab. */
    public final List<DrawerFolderInfo> drawerTabs = new ArrayList<>();
    /** The drawer's folders, whose apps the main list leaves out. */
    public List<DrawerFolderInfo> drawerFolders = new ArrayList<>();
    /**
     * The index into drawerTabs of the tab last shown, which showTab shows again each time the
     * drawer becomes visible.
     */
    public int shownTab;
    /** The work profile whose apps the work tab lists; null without a work tab. */
    public UserHandle workTabUser;
    public PersonalWorkSlidingTabStrip tabStrip;

    /**
     * Shows what the drawer pages set: the blurred wallpaper behind the drawer at its strength, else its scrim,
     * the divider below the suggestions, the tab strip with the drawer tabs and the work tab where
     * a work profile exists, the folders, and the colour of the fast-scroll indicator.
     */
    public void applyDrawerSettings() {
        LauncherPrefs prefs = App.getPrefs();
        Context context = getContext();
        // With blur on but no wallpaper bitmap available, the background is left as it was.
        // Without blur and with the custom glow on, no background is set here either.
        if (AppListUtils.shouldBlurDrawer(context)) {
            Bitmap wallpaper = LauncherCompatHelper.getWallpaperBitmap(context);
            if (wallpaper != null) {
                setBackground(new BitmapDrawable(getResources(),
                        NavigationUtils.blurBitmap(wallpaper, prefs.getInt("pages_drawer_blur_strength", 50))));
            }
        } else if (!prefs.isCustomGradientGlowEnabled()) {
            // The scrim colour, at the drawer opacity with a custom background; the custom glow draws it under itself.
            setBackgroundColor(PassiveGlowView.drawerScrim(prefs));
        }
        float density = getResources().getDisplayMetrics().density;
        ViewGroup header = (ViewGroup) appsContainerView;
        String divider = prefs.getString("app_search_prediction_divider", "none");
        // Any divider value other than none adds a full-width view to the header: line gives a 1
        // dp translucent white rule, and every other value gives an empty 16 dp gap.
        if (!"none".equals(divider)) {
            View line = new View(context);
            line.setId(R.id.prediction_divider);
            if ("line".equals(divider)) {
                line.setBackgroundColor(0x66FFFFFF);
            }
            header.addView(line, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    (int) (("line".equals(divider) ? 1 : 16) * density)));
        }

        // The all-apps tab is always index 0, and the work tab, when present, is always the last;
        // this is how showTab tells them apart.
        drawerTabs.add(new DrawerFolderInfo(context.getString(R.string.all_apps_button_label)));
        drawerTabs.addAll(AppListUtils.getDrawerTabs());
        UserHandle workUser = null;
        // Every profile except the current user's counts as work. With several, the last one
        // listed is kept.
        for (UserHandle user : context.getSystemService(UserManager.class).getUserProfiles()) {
            if (!user.equals(Process.myUserHandle())) {
                workUser = user;
            }
        }
        hasWorkProfile = workUser != null;
        // A work profile with the work tab turned off still sets hasWorkProfile, but adds no tab
        // and leaves workTabUser null.
        if (hasWorkProfile && prefs.isWorkTabShown()) {
            workTabUser = workUser;
            drawerTabs.add(new DrawerFolderInfo(context.getString(R.string.all_apps_button_work_label)));
        }
        // The strip is shown only when there is at least one tab besides all apps.
        if (drawerTabs.size() > 1) {
            tabStrip = new PersonalWorkSlidingTabStrip(context, null);
            tabStrip.setId(R.id.drawer_tabs);
            for (int i = 0; i < drawerTabs.size(); i++) {
                Button button = new Button(context);
                button.setText(drawerTabs.get(i).title);
                // The loop index is copied into an effectively final local for the click lambda,
                // so each button shows its own tab.
                int tab = i;
                button.setOnClickListener(v -> showTab(tab));
                tabStrip.tabContainer.addView(button);
            }
            header.addView(tabStrip);
        }

        // The folders replace the previous list, and each becomes a collapsible row in the header.
        // showTab(0) leaves their apps out of the main list.
        drawerFolders = AppListUtils.getDrawerFolders();
        for (DrawerFolderInfo folder : drawerFolders) {
            header.addView(folderView(folder));
        }

        AllAppsRecyclerView list = getAppsRecyclerView();
        list.setVerticalScrollBarEnabled(true);
        // The scrollbar thumb is a flat ColorDrawable in the drawer's scroll-indicator colour.
        list.setVerticalScrollbarThumbDrawable(new ColorDrawable(prefs.getDrawerScrollIndicator()));
    }

    /**
     * A folder of the drawer: its name, which a tap opens into the row of its apps (as the model
     * holds them then, loaded after the drawer was made), and closes again.
     */
    private View folderView(DrawerFolderInfo folder) {
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setTag(folder);
        BubbleTextView name = new BubbleTextView(getContext(), null);
        name.setText(folder.title);
        LinearLayout apps = new LinearLayout(getContext());
        apps.setVisibility(GONE);
        // Opening rebuilds the row from the model's current apps each time, so apps loaded or
        // installed later appear. Closing only hides the row.
        name.setOnClickListener(v -> {
            if (apps.getVisibility() == GONE) {
                apps.removeAllViews();
                for (AppInfo app : appsOf(folder)) {
                    BubbleTextView icon = new BubbleTextView(getContext(), null);
                    icon.applyFromAppInfo(app);
                    // A tapped app goes through openComponent with its component name, and
                    // starting the app's intent is passed as the runnable.
                    icon.setOnClickListener(i -> Launcher.getLauncher(i.getContext()).openComponent(app.componentName, () -> i.getContext().startActivity(app.intent)));
                    apps.addView(icon);
                }
            }
            apps.setVisibility(apps.getVisibility() == VISIBLE ? GONE : VISIBLE);
        });
        view.addView(name);
        view.addView(apps);
        return view;
    }

    /** The installed apps that the folder or tab picked, in its order. */
    private List<AppInfo> appsOf(DrawerFolderInfo folder) {
        List<AppInfo> apps = new ArrayList<>();
        // The result follows the folder's own order, not the model's. A picked entry with no
        // installed app adds nothing, and one that matches several model apps adds each of them.
        for (ShortcutInfo picked : folder.contents) {
            for (AppInfo app : StatefulLauncher.getModel(getContext()).allApps) {
                if (app.componentName.equals(picked.getTargetComponent())) {
                    apps.add(app);
                }
            }
        }
        return apps;
    }

    /**
     * Lists the tab's apps: the first tab all apps but those in folders, a drawer tab its picked
     * apps, the work tab the work profile's apps.
     */
    public void showTab(int index) {
        shownTab = index;
        // The last tab counts as work only while workTabUser is set, matching applyDrawerSettings,
        // which appends the work tab last.
        boolean work = workTabUser != null && index == drawerTabs.size() - 1;
        profileManager.currentUserIndex = work ? 1 : 0;
        List<AppInfo> apps = new ArrayList<>();
        if (index == 0) {
            // The folder apps come from appsOf, which returns the model's own AppInfo objects, so
            // removeAll takes exactly those out of the copied model list.
            List<AppInfo> inFolders = new ArrayList<>();
            for (DrawerFolderInfo folder : drawerFolders) {
                inFolders.addAll(appsOf(folder));
            }
            apps.addAll(StatefulLauncher.getModel(getContext()).allApps);
            apps.removeAll(inFolders);
        } else if (work) {
            // Each activity returned for the work profile, with no package given, becomes a new
            // AppInfo for that user.
            for (LauncherActivityInfo info : LauncherAppsCompat.getInstance(getContext())
                    .getActivityList(null, workTabUser)) {
                apps.add(new AppInfo(getContext(), info, workTabUser));
            }
        } else {
            apps.addAll(appsOf(drawerTabs.get(index)));
        }
        // The one list is refilled with the chosen tab's apps; its adapter reads this same
        // TabAppList.
        tabs[0].appList.setApps(apps);
    }

    /** The drawer opens and closes at once: the wallpaper zooms all the way with it. */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Visibility changes are instant, so the zoom jumps to fully out when the drawer is shown
        // and back to 0 when it is hidden.
        zoomWallpaper(visibility == VISIBLE ? 1 : 0);
    }

    /** With wallpaper_zoom on, the wallpaper zooms out as far as the drawer has opened (0 to 1). */
    public void zoomWallpaper(float progress) {
        // Needs the window token, so a detached drawer sends nothing. wallpaper_zoom is on when
        // unset.
        if (getWindowToken() != null && App.getPrefs().getBoolean("wallpaper_zoom", true)) {
            android.app.WallpaperManager.getInstance(getContext()).setWallpaperZoomOut(getWindowToken(), progress);
        }
    }
}

package com.android.launcher3.allapps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.android.launcher3.AllAppsSearchHost;
import com.android.launcher3.Launcher2;
import com.google.android.apps.nexuslauncher.allapps.PredictionsFloatingHeader;

import java.util.ArrayList;

import projekt.launcher.App;
import projekt.launcher.R;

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
        if (context instanceof Launcher2) {
            ((Launcher2) context).appsView = this;
            ((Launcher2) context).allAppsContainerView = this;
        }
        tabs = new AdapterHolder[]{new AdapterHolder(context)};
        addView(tabs[0].recyclerView);
        tabs[0].recyclerView.addOnScrollListener(searchBarRegistry);
        appsContainerView = new PredictionsFloatingHeader(context, null);
        addView(appsContainerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View searchBar = LayoutInflater.from(context).inflate(R.layout.search_container_all_apps, this, false);
        addView(searchBar);
        ((AllAppsSearchHost) searchBar).setAppsContainerView(this);
    }

    /** The list starts below the search bar, whose top margin follows the insets. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View bar = findViewById(R.id.search_container_all_apps);
        MarginLayoutParams barLp = (MarginLayoutParams) bar.getLayoutParams();
        ((MarginLayoutParams) getAppsRecyclerView().getLayoutParams()).topMargin =
                bar.getVisibility() == GONE ? 0 : barLp.topMargin + barLp.height;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The list of the tab shown now. */
    public AllAppsRecyclerView getAppsRecyclerView() {
        return tabs[0].recyclerView;
    }

    public AllAppsRecyclerView getRecyclerView() {
        return getAppsRecyclerView();
    }

    /** The list shows the app model's apps again each time the drawer opens; closing it ends a search. */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (changedView != this || tabs == null) {
            return;
        }
        if (visibility == VISIBLE) {
            tabs[0].touchListener.setApps(Launcher2.getModel(getContext()).allApps);
        } else {
            for (AllAppsContainerCallback.Listener listener : new ArrayList<>(searchBarRegistry.listeners)) {
                listener.resetFallbackSearch();
            }
        }
    }

    /** The list shows the results of the query; the search bar gave them to it. */
    public void updateSearchQuery(String query) {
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
        searchQuery = null;
        if (animate) {
            getAppsRecyclerView().smoothScrollToPosition(0);
        } else {
            getAppsRecyclerView().resetScroll();
        }
    }

    /** A tab of the drawer: its apps and the list that shows them in the drawer's columns. */
    public static class AdapterHolder {
        public final TouchController touchListener = new TouchController();
        public final AllAppsRecyclerView recyclerView;

        public AdapterHolder(Context context) {
            recyclerView = new AllAppsRecyclerView(context, null);
            recyclerView.setLayoutManager(new GridLayoutManager(context, Math.max(1, App.getPrefs().getDrawerColumnCount())));
            recyclerView.setAdapter(new AllAppsGridAdapter(touchListener));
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
        fastScroller = new com.android.launcher3.views.RecyclerViewFastScroller(getContext(), null);
        fastScroller.setRecyclerView(getAppsRecyclerView(), position -> {
            String title = String.valueOf(tabs[0].touchListener.getShownApps().get(position).title);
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
}

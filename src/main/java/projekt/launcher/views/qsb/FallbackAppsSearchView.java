/*
 * An edit text that serves as the search callbacks for an all-apps search controller, putting
 * query results into a search adapter and toggling the predictions header. bindViews must run
 * before any callback, because it sets the container, layout, adapter and recycler view that
 * onSearchResult, clearSearchResult and launchFirstResult all use. A result hides predictions and
 * clears the qsb shadow; clearing restores predictions and hides the container's fallback state.
 */
package projekt.launcher.views.qsb;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.android.launcher3.ExtendedEditText;
import com.android.launcher3.Launcher;
import com.android.launcher3.allapps.AllAppsContainerView;
import com.android.launcher3.allapps.AllAppsGridAdapter;
import com.android.launcher3.allapps.AllAppsRecyclerView;
import com.android.launcher3.allapps.SearchAdapter;
import com.android.launcher3.allapps.search.AllAppsSearchBarController;
import com.android.launcher3.AppInfo;
import com.android.launcher3.SearchProvider;
import com.google.android.apps.nexuslauncher.allapps.PredictionRowView;
import com.google.android.apps.nexuslauncher.allapps.PredictionsFloatingHeader;

import java.util.ArrayList;

public class FallbackAppsSearchView extends ExtendedEditText implements AllAppsSearchBarController.SearchCallbacks {
    public AllAppsContainerView allAppsContainer;
    public AllAppsQsbLayout qsbLayout;
    public AllAppsRecyclerView recyclerView;
    public SearchAdapter searchAdapter;
    /**
     * Built in the constructor but unusable until bindViews initializes it.
     */
    public final AllAppsSearchBarController searchController;

    public FallbackAppsSearchView(Context context, AttributeSet set) {
        super(context, set, 0);

        this.searchController = new AllAppsSearchBarController();
    }

    /**
     * Nothing changes unless the header exists and its flag differs from the request; the row is
     * refreshed only when its own flag also differs, and the header layout is then updated.
     */
    public final void setPredictionsVisible(boolean visible) {
        PredictionsFloatingHeader header = (PredictionsFloatingHeader) this.allAppsContainer.appsContainerView;
        if (header != null && visible != header.predictionsVisible) {
            header.predictionsVisible = visible;
            PredictionRowView predictionRowView = header.predictionRow;
            if (visible != predictionRowView.visible) {
                predictionRowView.visible = visible;
                predictionRowView.refresh();
            }

            header.updateLayout();
        }
    }

    public final void bindViews(AllAppsQsbLayout qsbLayout,
                                SearchAdapter searchAdapter,
                                AllAppsRecyclerView recyclerView) {
        this.qsbLayout = qsbLayout;
        this.searchAdapter = searchAdapter;
        this.allAppsContainer = Launcher.getLauncher(this.getContext()).allAppsContainerView;
        this.recyclerView = recyclerView;
        final AllAppsGridAdapter adapter = (AllAppsGridAdapter) recyclerView.getAdapter();
        // This view is passed both as the edit text and as the callbacks, so the controller
        // reports back to onSearchResult and clearSearchResult here.
        this.searchController.initialize(new SearchProvider(this.getContext()), this, Launcher.getLauncher(this.getContext()), this);
    }

    @Override
    public final void onSearchResult(String query, ArrayList<AppInfo> results) {
        // A null result list leaves the adapter, shadow, scroll and predictions as they were.
        if (results != null) {
            this.searchAdapter.setResults(results);
            this.qsbLayout.setShadowAlpha(0);
            this.recyclerView.resetScroll();
            this.setPredictionsVisible(false);
            this.allAppsContainer.updateSearchQuery(query);
        }
    }

    @Override
    public final void clearSearchResult() {
        // The reset runs only when setResults(null) returns true.
        if (this.searchAdapter.setResults(null)) {
            this.qsbLayout.setShadowAlpha(0);
            this.recyclerView.resetScroll();
            this.setPredictionsVisible(true);
            // Keep the fallback view while the container hides its fallback state
            this.qsbLayout.keepFallbackView = true;
            AllAppsContainerView allAppsContainerView = this.allAppsContainer;
            if (allAppsContainerView.fallbackVisible) {
                allAppsContainerView.updateFallback(true, false);
                allAppsContainerView.fallbackVisible = false;
            }

            // Cleared right after, so the flag is true only while updateFallback runs.
            this.qsbLayout.keepFallbackView = false;
        }

    }

    @Override
    public final boolean launchFirstResult() {
        // The empty check guards the get(0) below; false tells the caller nothing was launched.
        if (this.searchAdapter.isEmpty()) {
            return false;
        } else {
            Context context = this.getContext();
            AppInfo appInfo = this.searchAdapter.results.get(0);
            Intent intent = appInfo.intent;
            // The launcher receives the first result's component name and a runnable that starts
            // that app's intent.
            Launcher.getLauncher(context).openComponent(appInfo.componentName, () -> context.startActivity(intent));
            return true;
        }
    }
}

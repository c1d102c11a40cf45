/*
 * Lets the user choose an icon from a grid: either the icons of the icon pack named in the
 * launching intent, or, when no pack is named, the app icons of package names the intent supplies.
 * onCreate reads the intent, fills the custom toolbar with title, subtitle, back and search
 * controls, and sets up a five-column grid that starts hidden. In pack mode SimilarIconsTask loads
 * the pack's icons off the main thread, picks icon names resembling the app's label, and writes
 * both into the activity's shared lists; default mode skips the task. showIcons then builds
 * IconGridAdapter over those lists, which lays out an optional suggestion section and an all-icons
 * section, each led by a full-width header, and reveals the grid and toolbar. Pausing the activity
 * finishes it.
 */
package projekt.launcher.activities;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.AppListUtils;
import com.android.launcher3.IconPickerClickListener;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.IconPackManager;
import com.android.launcher3.LauncherInstanceHolder;
import com.android.launcher3.LauncherSettingsListener;
import com.android.launcher3.MultiActionClickListener;
import com.android.launcher3.MultiModeCallbacks;
import com.android.launcher3.SearchViewListener;
import com.android.launcher3.ThemeApplier;
import androidx.core.view.ViewCompat;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import projekt.launcher.R;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class ChooseIconActivity extends AppCompatActivity {

    /**
     * Launcher-wide manager obtained in onCreate; the adapter loads pack icon drawables through
     * it.
     */
    public IconPackManager iconPackManager;
    /**
     * Five-column layout shared with IconGridAdapter, which installs its span lookup here so
     * header rows fill a whole row.
     */
    public GridLayoutManager gridLayoutManager;

    public RecyclerView iconsGrid;
    public IconGridAdapter iconsAdapter;
    public ProgressBar gridProgress;

    public SearchView searchView;
    public TextView notFoundText;
    public View notFoundContainer;

    /**
     * Package of the icon pack from the intent; replaced by the literal "Default" when the extra
     * is empty.
     */
    public String iconPackPackage;
    /**
     * Package of the app being given an icon; for "folder" or an unknown package, SimilarIconsTask
     * matches against this string itself instead of an app label.
     */
    public String appPackage;
    public boolean appIsShortcut;

    // True when no icon pack is given and the default app icons are shown
    public boolean isDefaultPack;

    /**
     * Held statically and weakly; onDestroy clears it so it does not outlive this screen.
     */
    public static WeakReference<ItemInfo> sourceItem;

    public ActionBar actionBar;

    /**
     * Lists shared with the task and the adapter: the task refills packIcons and suggestedIcons on
     * the main thread, onCreate fills defaultAppInfos, and each new adapter copies them into its
     * own lists.
     */
    public final ArrayList packIcons = new ArrayList<>();
    public final ArrayList suggestedIcons = new ArrayList<>();
    public final ArrayList defaultAppInfos = new ArrayList<>();

    /**
     * Pixel height of each icon cell, read in onCreate before any view holder is created.
     */
    public int iconSize;

    /**
     * Called once data is ready: builds a fresh adapter from the shared lists, lets the grid keep
     * an off-screen view for every item, then reveals the grid (alpha 0 since onCreate) and the
     * toolbar that onCreate hid.
     */
    public final void showIcons() {
        gridProgress.setVisibility(View.GONE);

        iconsAdapter = new IconGridAdapter(packIcons, suggestedIcons, defaultAppInfos, null);

        iconsGrid.setVisibility(View.VISIBLE);
        iconsGrid.setAdapter(iconsAdapter);
        iconsGrid.setItemViewCacheSize(iconsAdapter.getItemCount());
        iconsGrid.animate().alpha(1.0F);

        if (actionBar != null) {
            actionBar.show();
        }
    }

    /**
     * Shows or hides the title block of the custom toolbar view; without an action bar it does
     * nothing.
     */
    public final void setTitleVisible(boolean isVisible) {
        if (actionBar != null) {
            actionBar.getCustomView().findViewById(R.id.title_container)
                    .setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Theming runs before setContentView, ahead of any inflation in this activity.
        ThemeApplier themer = new ThemeApplier(this);
        themer.applyBase();
        themer.applyAccent();
        themer.applyOverrides();

        setContentView(R.layout.all_icons_view);

        // Set up action bar
        actionBar = getSupportActionBar();

        if (actionBar != null) {
            // Hidden until showIcons runs, so the toolbar appears together with the loaded grid.
            actionBar.hide();

            AppListUtils.tintToolbar(this, actionBar);

            // The container is passed only for layout params and the view is not attached;
            // setCustomView attaches it.
            View view = getLayoutInflater().inflate(R.layout.settings_toolbar_searchview,
                    findViewById(R.id.action_bar_container), false);

            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setCustomView(view);
        }

        appPackage = getIntent().getStringExtra("app_package");
        iconPackPackage = getIntent().getStringExtra("icon_pack_package");
        appIsShortcut = getIntent().getBooleanExtra("app_is_shortcut", false);

        String appLabel = getIntent().getStringExtra("app_label");
        CharSequence iconPackLabel = null;

        // No pack given: switch to default mode, where the grid lists app icons for the package
        // names passed in the intent.
        if (TextUtils.isEmpty(iconPackPackage)) {
            iconPackPackage = "Default";

            // The leading null is a header slot: the adapter reports a null at position 0 as view
            // type 2, the all-icons header, so real packages start at position 1.
            defaultAppInfos.add(0, null);
            defaultAppInfos.addAll(getIntent().getStringArrayListExtra("default_apps_infos"));

            isDefaultPack = true;
        }

        PackageManager pm = getPackageManager();

        try {
            // Default mode shows the literal pack name as subtitle; otherwise the pack's app
            // label, and if the pack is not installed the label stays null and the subtitle gets
            // no text.
            iconPackLabel = isDefaultPack ? iconPackPackage :
                    pm.getApplicationLabel(pm.getApplicationInfo(iconPackPackage, 0));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (actionBar != null) {
            View actionBarView = actionBar.getCustomView();

            TextView title = actionBarView.findViewById(R.id.title);
            TextView subtitle = actionBarView.findViewById(R.id.subtitle);

            title.setText(appLabel);
            subtitle.setText(iconPackLabel);
            subtitle.setVisibility(View.VISIBLE);

            actionBarView.findViewById(R.id.back).setOnClickListener(
                    new MultiActionClickListener(this, 4));

            searchView = actionBarView.findViewById(R.id.search_view);
            searchView.setVisibility(View.VISIBLE);
            searchView.setOnSearchClickListener(new SearchViewListener(this, 1));
            searchView.setOnCloseListener(new LauncherSettingsListener(this, 6));
            searchView.setOnQueryTextListener(new IconSearchListener(this));
        }

        iconPackManager = LauncherInstanceHolder.getInstance(getApplicationContext()).getLauncher();

        int padding = getResources().getDimensionPixelSize(R.dimen.grid_item_spacing);
        // Five columns; the adapter's span lookup gives each header all five.
        gridLayoutManager = new GridLayoutManager(this, 5);

        iconsGrid = findViewById(R.id.icons_grid);
        iconsGrid.setHasFixedSize(true);
        iconsGrid.addItemDecoration(new SpacingDecoration(padding));
        iconsGrid.setLayoutManager(gridLayoutManager);
        // Starts transparent; showIcons fades it in once the adapter exists.
        iconsGrid.setAlpha(0.0F);

        iconsGrid.setDrawingCacheEnabled(true);
        iconsGrid.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        ViewCompat.setOnApplyWindowInsetsListener(iconsGrid, MultiModeCallbacks.ICON_GRID_INSETS);

        gridProgress = findViewById(R.id.icons_grid_progress);
        notFoundContainer = findViewById(R.id.icon_search_not_found_container);
        notFoundText = findViewById(R.id.icon_search_not_found);

        iconSize = getResources().getDimensionPixelSize(R.dimen.icon_pack_icon_size);

        // Start intensive tasks
        if (isDefaultPack) {
            // Default mode already has its data from the intent, so the grid is shown at once;
            // pack mode loads in the background and calls showIcons when done.
            showIcons();
        } else new SimilarIconsTask(this).execute();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        sourceItem = null;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Finishing here means leaving the foreground closes the picker; coming back needs a fresh
        // launch.
        finish();
    }

    /**
     * Background loader for pack mode that hands its results to the activity on the main thread.
     * The activity is held weakly, so if it is gone by then the results are dropped.
     */
    public static final class SimilarIconsTask extends AsyncTask<Void, Void, Void> {

        public final WeakReference<ChooseIconActivity> activityRef;
        public final IconPackManager iconPackManager;

        public ArrayList packIcons;
        public ArrayList matchingIcons;

        public final String iconPackPackage;
        public final String appPackage;

        /**
         * Copies the package strings now, on the main thread, so doInBackground never reads the
         * activity.
         */
        public SimilarIconsTask(ChooseIconActivity iconPicker) {
            activityRef = new WeakReference<>(iconPicker);
            iconPackManager = LauncherInstanceHolder.getInstance(iconPicker).getLauncher();

            iconPackPackage = iconPicker.iconPackPackage;
            appPackage = iconPicker.appPackage;
        }

        @Override
        public final Void doInBackground(Void[] params) {
            packIcons = (ArrayList) iconPackManager.getPackIcons(iconPackPackage);

            // Icons whose letters-only name overlaps the app's letters-only label
            ArrayList matches = new ArrayList<>();
            ApplicationInfo appInfo;
            // Folders and packages that cannot be found fall back to matching on appPackage
            // itself.
            if (!"folder".equals(appPackage)) {
                try {
                    appInfo = iconPackManager.packageManager.getApplicationInfo(appPackage, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    appInfo = null;
                }
            } else {
                appInfo = null;
            }

            // Keeps only ASCII letters and lowercases: a label "Google Maps 2" becomes
            // "googlemaps". A name with no letters becomes empty, and every string contains the
            // empty string, so then each icon name longer than two letters matches.
            String appName = (appInfo != null
                    ? iconPackManager.packageManager.getApplicationLabel(appInfo).toString()
                    : appPackage).replaceAll("[^a-zA-Z]", "").toLowerCase().trim();

            int size = iconPackManager.iconNames.size();
            for (int i = 0; i < size; i++) {
                String iconName = (String) iconPackManager.iconNames.get(i);
                if (iconName != null) {
                    String normalizedName = iconName.replaceAll("[^a-zA-Z]", "").toLowerCase().trim();
                    // Short names are skipped and containment is checked both ways: with appName
                    // "googlemaps", "maps" matches and so does "google_maps_dark" (normalized
                    // "googlemapsdark"); the unnormalized name is what gets stored.
                    if (normalizedName.length() > 2
                            && (appName.contains(normalizedName) || normalizedName.contains(appName))) {
                        matches.add(iconName);
                    }
                }
            }
            matchingIcons = matches;

            return null;
        }

        @Override
        public final void onPostExecute(Void result) {
            // Runs on the main thread. The activity's lists are cleared before refilling so a
            // repeated run does not duplicate entries.
            ChooseIconActivity iconPicker = activityRef.get();
            if (iconPicker != null) {
                iconPicker.packIcons.clear();
                iconPicker.packIcons.addAll(packIcons);

                iconPicker.suggestedIcons.clear();
                iconPicker.suggestedIcons.addAll(matchingIcons);

                iconPicker.showIcons();
            }
        }

    }

    // View Holder for Icon Grid Adapter
    public static final class IconViewHolder extends RecyclerView.ViewHolder {

        public IconViewHolder(View itemView) {
            super(itemView);
        }

    }

    // Icon Grid Adapter
    public final class IconGridAdapter extends RecyclerView.Adapter
            implements Filterable {
        public final ChooseIconActivity activity = ChooseIconActivity.this;
        /**
         * Adapter-owned copies; search results replace these and leave the activity's lists
         * intact.
         */
        public ArrayList packIcons = new ArrayList<>();
        public ArrayList defaultPacks = new ArrayList<>();
        public ArrayList suggestedIcons = new ArrayList<>();

        /**
         * Set only at construction: true when the task found no suggestions, which drops the
         * suggestion section and its header.
         */
        public boolean hasNoSuggestions;

        /**
         * Pack mode prepends a null to each list as a header slot: position 0 becomes the
         * similar-icons header and position suggestedIcons.size() the all-icons header. With no
         * suggestions even that null is cleared, moving the all-icons header to position 0.
         */
        public IconGridAdapter(List packIcons, List suggestedIcons,
                               List defaultPacks, IconSearchListener searchListener) {
            if (!isDefaultPack) {
                this.packIcons.add(null);
                this.packIcons.addAll(packIcons);

                this.suggestedIcons.add(null);
                this.suggestedIcons.addAll(suggestedIcons);

                hasNoSuggestions = suggestedIcons.isEmpty();
                if (hasNoSuggestions) {
                    this.suggestedIcons.clear();
                }
            } else this.defaultPacks.addAll(defaultPacks);

            // The lookup is a field initializer, which Java runs before this constructor body, so
            // it is already set here.
            gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
        }

        public final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public final int getSpanSize(int position) {
                // Headers (types 0 and 2) take all five columns; all other types take one.
                return getItemViewType(position) == 0 || getItemViewType(position) == 2 ? 5 : 1;
            }
        };

        /**
         * Replaces the adapter's data with search results. In pack mode the not-found message,
         * with the query formatted into it, appears when both lists come back empty and is hidden
         * otherwise; default mode leaves it alone.
         */
        public final void updateSearchResults(List<String> packIcons, List<String> suggestedIcons,
                                              boolean isDefaultPack, String query) {
            if (isDefaultPack) {
                this.defaultPacks.clear();
                this.defaultPacks.addAll(packIcons);
            } else {
                this.packIcons.clear();
                this.packIcons.addAll(packIcons);

                this.suggestedIcons.clear();
                this.suggestedIcons.addAll(suggestedIcons);

                if (this.packIcons.isEmpty() && this.suggestedIcons.isEmpty()) {
                    if (!notFoundContainer.isShown()) {
                        notFoundContainer.setVisibility(View.VISIBLE);
                    }
                    notFoundText.setText(getString(R.string.icon_search_not_found, query));
                } else if (notFoundContainer.isShown()) {
                    notFoundContainer.setVisibility(View.GONE);
                }
            }

            notifyDataSetChanged();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Headers are fully built in onCreateViewHolder and the -1 placeholder stays blank, so
            // only types 1 and 3 are bound.
            IconViewHolder iconHolder = (IconViewHolder) holder;
            int type = iconHolder.getItemViewType();
            if (type != 0 && type != 2) {
                if (type != -1) {
                    // Example: suggestedIcons [null, a, b] and packIcons [null, x, y]: position 4
                    // is type 3 and reads packIcons[4 - 3], which is x.
                    List iconList = (type == 1) ? suggestedIcons : packIcons;
                    // Pack cells follow the suggestions, so their index in packIcons is offset.
                    int index = (type == 3 && !isDefaultPack) ? position - suggestedIcons.size() : position;

                    // Positions past the list are left unbound; default mode skips the check and
                    // reads defaultPacks by position directly.
                    if (isDefaultPack || index < iconList.size()) {
                        iconHolder.itemView.setOnClickListener(
                                new IconPickerClickListener(this, iconHolder, iconList));

                        Drawable icon = null;

                        if (isDefaultPack) {
                            // A package that cannot be resolved leaves the icon null and the tag
                            // unchanged.
                            String packageName = (String) defaultPacks.get(position);
                            PackageManager pm = getPackageManager();

                            try {
                                icon = pm.getApplicationIcon(packageName);
                                iconHolder.itemView.setTag(packageName);
                            } catch (PackageManager.NameNotFoundException ignored) {}
                        } else {
                            String iconEntry = (String) iconList.get(index);
                            try {
                                // An OutOfMemoryError while loading is caught, leaving this cell
                                // empty instead of ending the activity.
                                icon = iconPackManager.getIconDrawable(iconPackPackage, iconEntry);
                                iconHolder.itemView.setTag(iconEntry);
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                            }
                        }

                        ((ImageView) iconHolder.itemView).setImageDrawable(icon);
                        // Cells are created at alpha 0, so each icon fades in as it is bound.
                        iconHolder.itemView.animate().alpha(1.0F);
                    }
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            IconViewHolder holder;

            if (viewType == -1) {
                // Type -1 gets a bare View as an empty placeholder.
                holder = new IconViewHolder(new View(parent.getContext()));
            } else if (viewType == 0) {
                TextView header = (TextView) getLayoutInflater().inflate(
                        R.layout.all_icons_view_header, null);
                header.setText(R.string.similar_icons);

                holder = new IconViewHolder(header);
            } else if (viewType == 2) {
                TextView header = (TextView) getLayoutInflater().inflate(
                        R.layout.all_icons_view_header, null);
                header.setText(R.string.all_icons);

                holder = new IconViewHolder(header);
            } else {
                // Icon cells fill their column width at the fixed iconSize height and stay
                // transparent until bound.
                ImageView iconView = new ImageView(ChooseIconActivity.this);
                iconView.setAlpha(0.0F);
                RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, iconSize);
                iconView.setLayoutParams(params);

                holder = new IconViewHolder(iconView);
            }

            return holder;
        }

        /**
         * In default mode the count includes the leading null header slot.
         */
        @Override
        public final int getItemCount() {
            // In pack mode, the suggestions come before the pack's icons.
            return isDefaultPack ? defaultPacks.size() : suggestedIcons.size() + packIcons.size();
        }

        /**
         * Types: -1 placeholder, 0 similar-icons header, 1 suggestion, 2 all-icons header, 3 icon.
         * With suggestedIcons [null, a, b] and packIcons [null, x, y]: position 0 gives 0,
         * positions 1 and 2 give 1, 3 gives 2, 4 and 5 give 3. With packIcons empty, positions
         * past the suggestions give -1.
         */
        @Override
        public final int getItemViewType(int position) {
            if (isDefaultPack) {
                if (position == 0 && defaultPacks.get(0) == null) {
                    return 2;
                }
                return 3;
            } else {
                if (!hasNoSuggestions && position < suggestedIcons.size()) {
                    if (suggestedIcons.get(position) == null) {
                        return 0;
                    }
                }

                if (!hasNoSuggestions && (position > 0 && position < suggestedIcons.size())) {
                    return 1;
                }

                if (!packIcons.isEmpty()) {
                    return position == suggestedIcons.size() ? 2 : 3;
                }
                return -1;
            }
        }

        @Override
        public final Filter getFilter() {
            return new IconSearchFilter();
        }
    }

    /**
     * Pads every item above and below by spacing pixels, so neighbouring rows sit two spacings
     * apart; horizontal offsets stay zero.
     */
    public final class SpacingDecoration extends RecyclerView.ItemDecoration {

        public int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = spacing;
            outRect.bottom = spacing;
        }

    }

}

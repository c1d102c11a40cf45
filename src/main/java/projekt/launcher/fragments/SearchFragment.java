/*
 * A search screen for the settings pages: a SearchView in the options menu filters the preferences
 * in SettingsActivity.preferenceOrder by title on every change to the query text. Each query
 * builds a fresh ordered map from preference to the id of the fragment that holds it. DiffUtil
 * compares that map with the adapter's current map, and then the adapter's map is refilled with
 * the new results. Each bound row shows the title, a subcategory subtitle taken from
 * subcategoryTitles, and the icon, and it navigates to its fragment when tapped. onCreateView must
 * run before any query arrives, because it creates the adapter, recyclerView and notFoundContainer
 * that the query handler uses.
 */
package projekt.launcher.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.StatefulLauncher;
import com.android.launcher3.NavigationUtils;
import com.android.launcher3.PreferenceActionDispatcher;
import androidx.core.view.ViewCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import com.android.launcher3.LauncherAccessor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import projekt.launcher.ProjektLauncher;
import projekt.launcher.R;
import projekt.launcher.activities.SettingsActivity;
import androidx.core.content.ContextCompat;

public class SearchFragment extends Fragment implements SearchView.OnQueryTextListener {
    /**
     * Maps a destination fragment id to the string resource shown as a result's subtitle; an id
     * with no entry gives an empty subtitle.
     */
    public static HashMap<Integer, Integer> subcategoryTitles;

    public LinearLayout notFoundContainer;
    public RecyclerView recyclerView;
    /** The padded results view (the recycler view). */
    public View contentView;
    /**
     * Created in onCreateView; its entries map holds the results currently shown.
     */
    public SearchAdapter adapter;
    public SearchView searchView;

    static {
        subcategoryTitles = new HashMap<>();

        subcategoryTitles.put(R.id.iconographyFragment, R.string.home_category_theme_subcategory_iconography);
        subcategoryTitles.put(R.id.colorFragment, R.string.home_category_theme_subcategory_colors);
        subcategoryTitles.put(R.id.typographyFragment, R.string.home_category_theme_subcategory_typography);

        subcategoryTitles.put(R.id.gridFragment, R.string.home_category_layout_subcategory_grids);
        subcategoryTitles.put(R.id.interfaceFragment, R.string.home_category_layout_subcategory_interface);
        subcategoryTitles.put(R.id.interfaceDockFragment, R.string.section_dock);
        subcategoryTitles.put(R.id.interfaceDesktopFragment, R.string.section_desktop);
        subcategoryTitles.put(R.id.interfaceDrawerFragment, R.string.section_drawer);
        subcategoryTitles.put(R.id.integrationsFragment, R.string.home_category_integrations);
        subcategoryTitles.put(R.id.widgetFragment, R.string.home_category_layout_subcategory_widgets);

        subcategoryTitles.put(R.id.animationsFragment, R.string.home_category_behaviour_subcategory_animations);
        subcategoryTitles.put(R.id.gesturesFragment, R.string.home_category_behaviour_subcategory_gestures);

        subcategoryTitles.put(R.id.debuggingFragment, R.string.home_category_advanced_subcategory_debugging);
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public final void onResume() {
        // The host must be a SettingsActivity or this cast throws; the save button stays hidden
        // while searching.
        SettingsActivity activity = (SettingsActivity) requireActivity();
        activity.showSaveButton(false);
        super.onResume();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Enable the options menu
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.search_fragment, container, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        adapter = new SearchAdapter();

        // contentView and recyclerView refer to the same view.
        contentView = recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // Applies the system bar insets recorded by BasePreferenceFragment at creation time; the
        // listener registered below receives later inset changes.
        Insets insets = BasePreferenceFragment.systemBarInsets;
        recyclerView.setPadding(insets.left, insets.top, insets.right, insets.bottom);

        ViewCompat.setOnApplyWindowInsetsListener(recyclerView,
                new PreferenceActionDispatcher(this, 8));

        notFoundContainer = view.findViewById(R.id.search_not_found_container);

        return view;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The action_search item's action view must be an androidx SearchView for the cast below.
        inflater.inflate(R.menu.search_menu_activity, menu);

        MenuItem menuItem = menu.findItem(R.id.action_search);
        searchView = ((SearchView) menuItem.getActionView());

        // The hint and the typed text use the resolved tint color, and the close button uses the
        // settings icon color.
        final int primaryTextColor = NavigationUtils.resolveTintColor(requireContext());
        final int closeIconColor = getResources().getColor(R.color.settings_icon_color);
        final ImageView closeIcon = searchView.findViewById(R.id.search_close_btn);
        final SearchView.SearchAutoComplete searchText = searchView.findViewById(R.id.search_src_text);
        closeIcon.setColorFilter(closeIconColor);
        searchText.setHintTextColor(primaryTextColor);
        searchText.setTextColor(primaryTextColor);

        // Tint the search view's icon drawable through reflection
        try {
            // A failed lookup or a null icon lands in the empty catch, and the icon keeps its
            // default tint.
            Field iconField = SearchView.class.getDeclaredField("mSearchHintIcon");
            iconField.setAccessible(true);
            ((Drawable) iconField.get(searchView)).setTint(closeIconColor);
        } catch (Exception e) {
        }

        // Tint the text selection handle through reflection
        try {
            Field handleResField = TextView.class.getDeclaredField("mTextSelectHandleRes");
            handleResField.setAccessible(true);
            // Reads the selection handle resource id from the TextView; any failure in this block
            // is swallowed and the handle stays untinted.
            int handleRes = handleResField.getInt(searchText);
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(searchText);
            Context context = searchText.getContext();
            Drawable handle = ContextCompat.getDrawable(context, handleRes);
            handle.setColorFilter(primaryTextColor, PorterDuff.Mode.SRC_IN);
            // The one tinted drawable fills both slots of the array that replaces the editor's
            // center handle field.
            Drawable[] handles = {handle, handle};
            Field centerHandleField = editor.getClass().getDeclaredField("mSelectHandleCenter");
            centerHandleField.setAccessible(true);
            centerHandleField.set(editor, handles);
        } catch (Exception e) {
        }

        // Bound to the activity window and the search view; it is shared with the close listener
        // and used below to show the keyboard.
        WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(requireActivity().getWindow(), searchView);
        searchView.setOnCloseListener(new com.android.launcher3.SettingsChangeListener(this, insetsController, 1));
        // Without a maximum width of Integer.MAX_VALUE, the expanded search view would be capped
        // at its default width instead of filling the bar.
        searchView.setMaxWidth(Integer.MAX_VALUE);

        // Setup listeners
        searchView.setOnQueryTextListener(this);

        // Setup the search action bar
        searchView.setIconifiedByDefault(true);
        searchView.setFocusable(true);
        // Expanding right after making iconified the default opens the field at once; focus and
        // the IME request then bring up the keyboard.
        searchView.setIconified(false);
        searchView.requestFocusFromTouch();
        insetsController.show(WindowInsetsCompat.Type.ime());
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        // The query and each title are lowercased with the default locale, so matching ignores
        // case.
        String query = newText.toLowerCase();

        String title;

        // A LinkedHashMap, so results keep the order in which preferenceOrder's iteration meets
        // them.
        LinkedHashMap<Preference, Integer> entries = new LinkedHashMap<>();

        for (Map.Entry<Preference, Integer> entry : SettingsActivity.preferenceOrder.entrySet()) {
            Preference preference = entry.getKey();
            Integer fragmentId = entry.getValue();

            if (preference == null) {
                continue;
            }

            // Without a launcher instance every preference is left out
            boolean hidden = true;

            // The launcher is read again for each preference; a null launcher leaves hidden true.
            final StatefulLauncher launcher = LauncherAccessor.getInstance().launcher;

            if (launcher != null) {
                // A preference is hidden when its key equals any key in defaultPrefs. The
                // key set is copied first, so the loop walks a separate set.
                Set<String> keys = new HashSet<>(((ProjektLauncher) launcher).defaultPrefs.keySet());
                hidden = false;

                for (String key : keys) {
                    if (key.equals(preference.getKey())) {
                        hidden = true;
                        break;
                    }
                }
            }

            if (hidden) {
                continue;
            }

            if (preference.getTitle() != null) {
                title = preference.getTitle().toString().toLowerCase();
            } else {
                title = "";
            }

            // An empty query matches nothing, and a preference with no title or an empty title
            // never matches.
            if (TextUtils.isEmpty(query) || TextUtils.isEmpty(title)) {
                continue;
            }

            // Plain substring test: query "grid" matches the title "Desktop grid size" once it is
            // lowercased to "desktop grid size".
            if (title.contains(query)) {
                // Check if it already exists
                if (!entries.containsKey(preference)) {
                    entries.put(preference, fragmentId);
                }
            }
        }

        // Clearing text empties the results and shows the list, with the not-found message hidden.
        if (TextUtils.isEmpty(newText)) {
            entries.clear();

            recyclerView.setVisibility(View.VISIBLE);
            notFoundContainer.setVisibility(View.GONE);
        } else if (entries.isEmpty() && !TextUtils.isEmpty(newText)) {
            recyclerView.setVisibility(View.GONE);
            // Only a non-empty query with zero matches shows the not-found message, and it quotes
            // the raw typed text.
            notFoundContainer.setVisibility(View.VISIBLE);

            ((TextView) notFoundContainer.findViewById(R.id.search_not_found))
                    .setText(getResources().getString(R.string.pref_search_not_found,
                            newText));
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            notFoundContainer.setVisibility(View.GONE);
        }

        // The diff must run while adapter.entries still holds the old results; refilling the map
        // first would compare the new results with themselves.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(
                new EntryDiffCallback(
                        adapter.entries,
                        entries
                ));
        diffResult.dispatchUpdatesTo(adapter);

        // The adapter's map is refilled in place rather than replaced, so the adapter keeps the
        // same map instance.
        adapter.entries.clear();
        adapter.entries.putAll(entries);
        return true;
    }

    /**
     * Holds only the inflated row; child views are looked up on every bind.
     */
    public static final class ResultViewHolder extends RecyclerView.ViewHolder {

        public ResultViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Treats each map's key order as a list and compares the old and new results by position.
     */
    public static final class EntryDiffCallback extends DiffUtil.Callback {
        public final LinkedHashMap<Preference, Integer> oldEntries;
        public final LinkedHashMap<Preference, Integer> newEntries;

        public EntryDiffCallback(LinkedHashMap<Preference, Integer> oldEntries,
                          LinkedHashMap<Preference, Integer> newEntries) {
            this.oldEntries = oldEntries;
            this.newEntries = newEntries;
        }

        @Override
        public final int getOldListSize() {
            return oldEntries.size();
        }

        @Override
        public final int getNewListSize() {
            return newEntries.size();
        }

        @Override
        public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Positions index into insertion order, which is recovered by copying each key set
            // into a list on every call.
            ArrayList<Preference> oldKeys = new ArrayList<>(oldEntries.keySet());
            ArrayList<Preference> newKeys = new ArrayList<>(newEntries.keySet());

            // Identity uses Preference.equals on the keys at the two positions.
            return oldKeys.get(oldItemPosition).equals(newKeys.get(newItemPosition));
        }

        @Override
        public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            ArrayList<Preference> oldKeys = new ArrayList<>(oldEntries.keySet());
            ArrayList<Preference> newKeys = new ArrayList<>(newEntries.keySet());

            Preference oldItem = oldKeys.get(oldItemPosition);
            Preference newItem = newKeys.get(newItemPosition);

            // Contents count as unchanged when the keys are equal. Any other change to a
            // preference does not trigger a rebind.
            return oldItem.getKey()
                    .equals(newItem.getKey());
        }
    }

    /**
     * An inner class so that binding can reach the fragment's getString, requireActivity and
     * getLayoutInflater.
     */
    public final class SearchAdapter extends RecyclerView.Adapter {
        public LinkedHashMap<Preference, Integer> entries = new LinkedHashMap<>();

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ResultViewHolder resultHolder = (ResultViewHolder) holder;

            // Keys and values of a LinkedHashMap iterate in the same order, so one position picks
            // a matching preference and fragment id.
            ArrayList<Preference> keys = new ArrayList<>(entries.keySet());
            ArrayList<Integer> values = new ArrayList<>(entries.values());

            Preference preference = keys.get(position);
            Integer fragmentLocation = values.get(position);

            // For example, a fragment id of R.id.gridFragment gives the grids subcategory string,
            // and an id missing from the map gives "".
            Integer titleResId = subcategoryTitles.get(fragmentLocation);
            String subtitle = titleResId != null ? SearchFragment.this.getString(titleResId) : "";

            // A preference without an icon gives null, which clears the image.
            Drawable icon = preference.getIcon();

            CharSequence title = preference.getTitle();

            TextView titleView = resultHolder.itemView.findViewById(R.id.title);
            TextView summaryView = resultHolder.itemView.findViewById(R.id.summary);
            ImageView iconView = resultHolder.itemView.findViewById(R.id.icon);

            titleView.setText(title);
            summaryView.setText(subtitle);

            iconView.setImageDrawable(icon);

            // The click navigates to the fragment that holds the preference; requireActivity
            // throws if the fragment is detached when it fires.
            resultHolder.itemView.setOnClickListener(v ->
                    ((SettingsActivity) requireActivity()).navigateTo(fragmentLocation));
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            // viewType is ignored, so every row uses the search_item layout.
            return new ResultViewHolder(SearchFragment.this.getLayoutInflater()
                    .inflate(R.layout.search_item, parent, false));
        }

        @Override
        public final int getItemCount() {
            // Must match the map's size so that positions from onBindViewHolder stay within its
            // key and value lists.
            return entries.size();
        }
    }
}

/*
 * Lets the user view, reorder and delete the overview action entries, which are persisted as
 * "action:position" strings in a shared-preference string set. onCreate loads the set, or seeds it
 * with the five defaults, and orders the list. ItemAdapter then shows one row per entry in the
 * RecyclerView. ReorderCallback edits the shared items list on drag and swipe and saves it each
 * time. availableActions holds the configured action values not yet used by any entry, and
 * ActionAdapter builds its labels from that array at construction, so it must be rebuilt after the
 * array changes.
 */
package projekt.launcher.fragments.layout;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.DisplayUtils;
import com.android.launcher3.MultiActionClickListener;
import com.android.launcher3.SettingsCallbacks;
import com.android.launcher3.TabTouchListener;
import com.android.launcher3.OverviewItemComparator;
import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.ViewClickListener;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.fragments.BasePreferenceFragment;

public class OverviewCustomizationFragment extends Fragment {

    /**
     * Each default ends in a colon so that appending an index yields a stored entry, for example
     * "wallpaper:" plus 0 gives "wallpaper:0".
     */
    public static final String[] defaultItems = {"wallpaper:", "widgets:",
            "iconpack:", "edit_page:", "settings:"};
    // Entries are stored as "action:position".
    public final ArrayList<String> items = new ArrayList<>();

    public ItemTouchHelper itemTouchHelper;
    public RecyclerView recyclerView;
    public FloatingActionButton createButton;
    public String label;
    /**
     * The action values from overview_actions_values that no current entry uses; rebuilt by
     * updateAvailableActions.
     */
    public String[] availableActions;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the fragment container supplies the layout params when the
        // view is attached.
        View rootView = inflater.inflate(R.layout.overview_customize_fragment, null, false);

        createButton = rootView.findViewById(R.id.create_button);
        createButton.setOnClickListener(new MultiActionClickListener(this, 7));

        ItemAdapter adapter = new ItemAdapter();
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        // createButton and recyclerView must already be assigned here, because applyInsets changes
        // both of them.
        applyInsets(BasePreferenceFragment.systemBarInsets);
        ViewCompat.setOnApplyWindowInsetsListener(recyclerView, new SettingsCallbacks(this, 5));

        ItemTouchHelper.Callback touchCallback = new ReorderCallback(adapter);
        itemTouchHelper = new ItemTouchHelper(touchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A shared-preference string set keeps no order, so the list is rebuilt from the position
        // suffix of each entry.
        Set<String> store = App.getPrefs().sharedPrefs.getStringSet("key_overview_items", new LinkedHashSet<>());

        items.addAll(store);
        // An empty store means nothing was saved yet, so defaults "wallpaper:0", "widgets:1",
        // "iconpack:2", "edit_page:3" and "settings:4" are written straight back.
        if (items.isEmpty()) {
            for (int i = 0; i < 5; i++) {
                items.add(defaultItems[i] + i);
            }
            saveItems();
        } else {
            Collections.sort(items, OverviewItemComparator.POSITION_ORDER);
        }

        updateAvailableActions();
    }

    /**
     * The action is the text before the first colon of an entry, so "widgets:1" counts as
     * "widgets"; the order of the configured values is kept in the result.
     */
    public final void updateAvailableActions() {
        String[] actionValues = getResources().getStringArray(R.array.overview_actions_values);
        List<String> usedActions = new ArrayList<>();
        for (String item : items) {
            String action = item.split(":")[0];
            usedActions.add(action);
        }
        List<String> availableActions = new ArrayList<>();
        for (String value : actionValues) {
            if (!usedActions.contains(value)) {
                availableActions.add(value);
            }
        }
        this.availableActions = availableActions.toArray(new String[0]);
    }

    /**
     * The button's right and bottom margins become fab_padding plus the matching inset, while its
     * left and top margins stay unchanged. The list takes all four insets as padding plus an extra
     * 88dp at the bottom; for example, a bottom inset of 48px gives 48px plus 88dp converted to
     * pixels.
     */
    public final void applyInsets(Insets insets) {
        final int padding = getResources().getDimensionPixelSize(R.dimen.fab_padding);
        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) createButton.getLayoutParams();
        lp.setMargins(lp.leftMargin, lp.topMargin, padding + insets.right, padding + insets.bottom);
        createButton.setLayoutParams(lp);

        recyclerView.setPadding(insets.left, insets.top, insets.right,
                insets.bottom + (int) Math.round(DisplayUtils.dpToPx(88f)));
    }

    /**
     * commit writes the set synchronously. It is called after every seed, move and swipe, so the
     * stored set always mirrors items.
     */
    public final void saveItems() {
        LauncherPrefs prefs = App.getPrefs();
        // Copying into a HashSet drops the list order; the position suffix keeps each entry
        // distinct, so even repeated actions survive the copy.
        HashSet<String> set = new HashSet<>(items);
        SharedPreferences.Editor editor = prefs.sharedPrefs.edit();
        editor.putStringSet("key_overview_items", set);
        editor.commit();
    }

    public final class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(R.layout.overview_customize_item, parent, false);
            return new ItemHolder(itemView);
        }

        /**
         * Rows are bound from the shared items list by position, so the list must be updated
         * before any notify call.
         */
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            String item = items.get(position);
            String action = item.split(":")[0];

            TextView label = holder.itemView.findViewById(R.id.title);
            ImageView drag = holder.itemView.findViewById(R.id.handle);
            CheckBox deleteBox = holder.itemView.findViewById(R.id.delete);
            ImageView icon = holder.itemView.findViewById(R.id.overview_icon);

            // An action with no matching case gets the R.string.none label.
            label.setText(getString(switch (action) {
                case "default_page" -> R.string.gesture_action_default_page;
                case "google_page" -> R.string.gesture_action_google_page;
                case "edit_page" -> R.string.gesture_action_edit_page;
                case "system_settings" -> R.string.system_settings_button_text;
                case "settings" -> R.string.settings_button_text;
                case "iconpack" -> R.string.icon_pack_button_text;
                case "widgets" -> R.string.widget_button_text;
                case "wallpaper" -> R.string.wallpaper_button_text;
                case "google_search" -> R.string.gesture_action_google_search;
                case "assistant" -> R.string.gesture_action_open_assistant;
                case "qs_expand" -> R.string.gesture_action_qs_expand;
                case "qs_pulldown" -> R.string.gesture_action_qs_pulldown;
                case "lock_screen" -> R.string.gesture_action_lock_screen_admin;
                default -> R.string.none;
            }));

            // An unmatched action leaves the icon view as it was.
            switch (action) {
                case "default_page" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_default_page_overview));
                case "google_page" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_google));
                case "edit_page" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_edit_page));
                case "system_settings" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_system_settings));
                case "settings" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_setting));
                case "iconpack" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_icon_pack));
                case "widgets" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_widget));
                case "wallpaper" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_wallpaper));
                case "google_search" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_search));
                case "assistant" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_assistant));
                case "qs_expand" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_quicksettings));
                case "qs_pulldown" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_notifications));
                case "lock_screen" -> icon.setImageDrawable(requireContext().getDrawable(R.drawable.ic_lock));
                default -> {
                }
            }

            // Only type 1 rows can be deleted, which matches ReorderCallback letting only type 1
            // rows be swiped.
            boolean isCustomType = getItemViewType(position) == 1;
            deleteBox.setEnabled(isCustomType);
            // Touches on the handle go to a listener built from the touch helper and this holder,
            // so dragging is started from the handle.
            drag.setOnTouchListener(new TabTouchListener(itemTouchHelper, holder));

            holder.itemView.setOnClickListener(new ViewClickListener(deleteBox, 3));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        // Type 2 marks default items (except icon pack and edit page), which cannot be deleted.
        @Override
        public int getItemViewType(int position) {
            String storedAction = items.get(position).split(":")[0];
            String[] nonCustom = defaultItems;
            for (String action : nonCustom) {
                if (!storedAction.equals("iconpack") && !storedAction.equals("edit_page")
                        && action.split(":")[0].equals(storedAction)) return 2;
            }
            return 1;
        }
    }

    public static final class ItemHolder extends RecyclerView.ViewHolder {
        public ItemHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public final class ActionAdapter extends BaseAdapter {

        public String[] labels;

        /**
         * Each label is kept only when its value is in availableActions, so a fresh adapter is
         * needed after updateAvailableActions changes that array.
         */
        public ActionAdapter() {
            List<String> filteredLabels = new ArrayList<>();
            String[] entries = getResources().getStringArray(R.array.overview_actions_entries);
            String[] values = getResources().getStringArray(R.array.overview_actions_values);
            // The entries and values arrays are parallel by index. An entry is kept only if its
            // action is still available.
            for (int i = 0; i < entries.length; i++) {
                if (Arrays.asList(availableActions).contains(values[i])) {
                    filteredLabels.add(entries[i]);
                }
            }
            labels = filteredLabels.toArray(new String[0]);
        }

        @Override
        public int getCount() {
            // The count comes from availableActions, while getView reads labels, so the two arrays
            // are expected to have the same length.
            return availableActions.length;
        }

        @Override
        public Object getItem(int position) {
            // The item is just its position; callers map it back through labels or
            // availableActions.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ActionHolder holder;
            // A recycled row reuses the ActionHolder stored in its tag, so each row view is
            // inflated only once.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.select_custom_action_dialog_item, parent, false);
                holder = new ActionHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ActionHolder) convertView.getTag();
            }
            String data = labels[position];
            ((TextView) holder.root).setText(data);
            return convertView;
        }

        public final class ActionHolder {

            public View root;

            public ActionHolder(View root) {
                this.root = root;
            }
        }
    }

    /**
     * Handles drag and swipe gestures for the list and writes every change straight to
     * preferences.
     */
    public final class ReorderCallback extends ItemTouchHelper.Callback {

        private final ItemAdapter adapter;

        public ReorderCallback(ItemAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            // Every row can be dragged up or down, but only type 1 rows can be swiped in either
            // horizontal direction.
            int swipeFlags = viewHolder.getItemViewType() == 1 ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source,
                              @NonNull RecyclerView.ViewHolder target) {
            int sourcePosition = source.getAdapterPosition();
            int targetPosition = target.getAdapterPosition();

            String sourceItem = items.get(sourcePosition);
            String[] sourceParts = sourceItem.split(":");
            String targetItem = items.get(targetPosition);
            String[] targetParts = targetItem.split(":");

            // The two entries swap actions while each slot keeps its own index as suffix. For
            // example, moving 0 to 1 on "wallpaper:0", "widgets:1" gives "widgets:0",
            // "wallpaper:1".
            items.set(sourcePosition, targetParts[0] + ":" + sourcePosition);
            items.set(targetPosition, sourceParts[0] + ":" + targetPosition);
            // The adapter is told about the move only after the list swap, so the rebind reads the
            // swapped entries.
            adapter.notifyItemMoved(sourcePosition, targetPosition);
            saveItems();
            return true;
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // The entry is removed at the holder's current adapter position, and the adapter is
            // notified before the remaining entries are renumbered.
            int start = viewHolder.getAdapterPosition();
            items.remove(start);
            adapter.notifyItemRemoved(start);

            // The remaining entries are renumbered 0 to size-1 in list order so the saved suffixes
            // have no gap. For example, swiping index 1 from "a:0", "b:1", "c:2" leaves "a:0",
            // "c:1".
            ArrayList<String> list = new ArrayList<>(items);
            int size = list.size();
            items.clear();

            for (int i = 0; i < size; i++) {
                String item = list.get(i);
                if (item != null) {
                    String action = item.split(":")[0];
                    items.add(action + ":" + i);
                }
            }
            saveItems();
            // The removed action is free again, so availableActions is recomputed.
            updateAvailableActions();
        }
    }
}

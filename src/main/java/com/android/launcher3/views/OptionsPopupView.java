/*
 * Builds the launcher's PopupMenus. The home options list reads the stored overview items and
 * turns them into ordered action keys. Each key gets a menu id and a title from the
 * overview_actions resource arrays, and a tapped item's key goes to runAction. showAt and
 * showEditMenu only pick an anchor before calling show. showItemOptions and showIconPackPicker are
 * separate popups, one for a single item and one for the icon packs. All state lives in the menus
 * and preferences; nothing is kept between calls.
 */
package com.android.launcher3.views;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.android.launcher3.GestureActions;
import com.android.launcher3.IconPackManager;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.ItemSheetClickListener;
import com.android.launcher3.SwitchingClickListener;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherActionRunnable;
import com.android.launcher3.LauncherInstanceHolder;
import com.android.launcher3.MultiActionClickListener;
import com.android.launcher3.OverviewItemComparator;
import com.android.launcher3.SwitchRunnable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import projekt.launcher.App;
import projekt.launcher.ProjektLauncher;
import projekt.launcher.fragments.layout.OverviewCustomizationFragment;
import projekt.launcher.fragments.theming.IconographyFragment;

import projekt.launcher.R;

/** The home screen's options popup: the overview editor's items (key_overview_items) in their order. */
public class OptionsPopupView {
    public static final int DEFAULT_ITEM_ID = 0;
    /** The menu id of the settings item. */
    public static final int SETTINGS_ITEM_ID = 2;
    /** The menu id of the widgets item, which opens the settings on their widgets page. */
    public static final int WIDGETS_ITEM_ID = 9;

    public static PopupMenu show(View anchor) {
        Context context = anchor.getContext();
        PopupMenu popup = new PopupMenu(context, anchor);
        // The actions come back in their stored order, and this also becomes each menu item's
        // order below.
        List<String> actions = overviewActions();
        List<String> values = Arrays.asList(context.getResources().getStringArray(R.array.overview_actions_values));
        String[] titles = context.getResources().getStringArray(R.array.overview_actions_entries);
        SparseArray<String> actionsById = new SparseArray<>();
        for (int i = 0; i < actions.size(); i++) {
            String action = actions.get(i);
            // Settings and widgets keep fixed ids. Every other action's id is 10 plus its index in
            // overview_actions_values, so an action at index 3 gets 13, and a found action never
            // lands on 2 or 9.
            int id = action.equals("settings") ? SETTINGS_ITEM_ID
                    : action.equals("widgets") ? WIDGETS_ITEM_ID : 10 + values.indexOf(action);
            // The map turns a tapped item's id back into its action key inside the click listener.
            actionsById.put(id, action);
            // The title comes from overview_actions_entries at the action's index in the values
            // array, so the two resource arrays must stay in the same order.
            popup.getMenu().add(Menu.NONE, id, i, titles[values.indexOf(action)]);
        }
        // Returning true tells the menu the click was handled.
        popup.setOnMenuItemClickListener(item -> {
            runAction(anchor, actionsById.get(item.getItemId()));
            return true;
        });
        popup.show();
        return popup;
    }

    /** The stored items' actions by their position; the editor's defaults while none are stored. */
    public static List<String> overviewActions() {
        // The preference's set has no order, so the stored items are copied into a list and sorted
        // below by their saved positions.
        List<String> items = new ArrayList<>(App.Companion.getPrefs().sharedPrefs
                .getStringSet("key_overview_items", Collections.emptySet()));
        if (items.isEmpty()) {
            // With nothing stored, each editor default gets its index appended, which gives the
            // defaults a position to sort on.
            for (int i = 0; i < OverviewCustomizationFragment.defaultItems.length; i++) {
                items.add(OverviewCustomizationFragment.defaultItems[i] + i);
            }
        }
        items.sort(OverviewItemComparator.POSITION_ORDER);
        List<String> actions = new ArrayList<>();
        for (String item : items) {
            // Only the text before the first colon is the action key; the rest is dropped.
            actions.add(item.split(":")[0]);
        }
        return actions;
    }

    public static void runAction(View anchor, String action) {
        Context context = anchor.getContext();
        // Switching on a null String throws, so the action must be non-null. Every id that show
        // adds is in its map, so taps from show always pass a key.
        switch (action) {
            case "settings" -> new SwitchRunnable(anchor, SETTINGS_ITEM_ID).run();
            // any kind past the listener's own opens the settings' widgets page
            case "widgets" -> new MultiActionClickListener(Launcher.getLauncher(context), WIDGETS_ITEM_ID).onClick(anchor);
            case "wallpaper" -> context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            // The cast requires the running launcher to be a ProjektLauncher; otherwise it throws.
            case "iconpack" -> ((ProjektLauncher) Launcher.getLauncher(context)).showIconPackPanel();
            case "system_settings" -> new LauncherActionRunnable(anchor, 8).run();
            // edit_page and the gesture actions run as their gestures do
            default -> GestureActions.runGestureAction(context, action, null, false, null, false);
        }
    }

    /** Shows an item's options at its icon: App info, Widgets and Edit, each opening its sheet. */
    public static PopupMenu showItemOptions(View icon) {
        // The icon's tag must be the ItemInfo it shows, or the cast throws.
        Launcher launcher = Launcher.getLauncher(icon.getContext());
        ItemInfo item = (ItemInfo) icon.getTag();
        PopupMenu popup = new PopupMenu(icon.getContext(), icon);
        // Listeners and labels are parallel arrays: index i gives an item's listener, its label,
        // its menu id and its order.
        View.OnClickListener[] actions = {new SwitchingClickListener(launcher, item, 5),
                new ItemSheetClickListener(launcher, item, 0), new ItemSheetClickListener(launcher, item, 1)};
        int[] labels = {R.string.recents_task_app_info, R.string.widget_button_text, R.string.item_options_edit};
        for (int i = 0; i < actions.length; i++) {
            View.OnClickListener action = actions[i];
            // Each menu item carries its own click listener, so the popup needs none. The tapped
            // icon is passed on as the clicked view.
            popup.getMenu().add(Menu.NONE, i, i, labels[i]).setOnMenuItemClickListener(menuItem -> {
                action.onClick(icon);
                return true;
            });
        }
        popup.show();
        return popup;
    }

    /** Shows the options popup at the given point of the launcher's drag layer. */
    public static void showAt(Launcher launcher, float x, float y) {
        // PopupMenu places itself next to a view, not a point, so a 1x1 view in the drag layer
        // serves as the anchor.
        View anchor = new View(launcher);
        // The anchor is removed again when the popup is dismissed, so each call adds only a
        // short-lived view.
        launcher.dragLayer.addView(anchor, new FrameLayout.LayoutParams(1, 1));
        anchor.setX(x);
        anchor.setY(y);
        // The anchor gets its place in the next layout pass, so the popup opens after it.
        anchor.post(() -> show(anchor).setOnDismissListener(menu -> launcher.dragLayer.removeView(anchor)));
    }

    /** Shows the options popup over the workspace of the running launcher, if there is one. */
    public static void showEditMenu(View view) {
        Launcher launcher = Launcher.getLauncher(view.getContext());
        // Nothing shows while no launcher is running or its workspace is not there.
        if (launcher != null && launcher.workspace != null) {
            show(launcher.workspace);
        }
    }

    /** Lists the installed icon packs; the picked one becomes the launcher's and the icons are redrawn. */
    public static void showIconPackPicker(View view) {
        IconPackManager manager = LauncherInstanceHolder.getInstance().getLauncherActivity();
        // Loading first fills manager.iconPacks, which is the list the adapter shows.
        manager.loadIconPacks();
        IconographyFragment.IconPackAdapter adapter =
                new IconographyFragment.IconPackAdapter(view.getContext(), manager.iconPacks);
        new AlertDialog.Builder(view.getContext()).setAdapter(adapter, (dialog, which) -> {
            // which is the tapped row's position. The adapter's item at that position is saved as
            // the icon pack, then refresh redraws the icons with it.
            App.Companion.getPrefs().setIconPack((String) adapter.getItem(which));
            manager.refresh();
        }).show();
    }
}

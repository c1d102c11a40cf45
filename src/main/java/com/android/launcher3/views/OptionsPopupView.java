package com.android.launcher3.views;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import com.android.launcher3.IconPackManager;
import com.android.launcher3.ItemInfo;
import com.android.launcher3.ItemSheetClickListener;
import com.android.launcher3.SwitchingClickListener;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherInstanceHolder;
import com.android.launcher3.MultiActionClickListener;
import com.android.launcher3.SwitchRunnable;

import projekt.launcher.App;
import projekt.launcher.fragments.theming.IconographyFragment;

import projekt.launcher.R;

/** The home screen's options popup: wallpapers, the launcher's settings and its widgets page. */
public class OptionsPopupView {
    public static final int DEFAULT_ITEM_ID = 0;
    /** The menu id of the settings item. */
    public static final int POPUP_CONSTANT = 2;
    /** The menu id of the widgets item, which opens the settings on their widgets page. */
    public static final int WIDGETS_ITEM_ID = 9;

    public static PopupMenu show(View anchor) {
        Context context = anchor.getContext();
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.getMenu().add(Menu.NONE, 1, 1, R.string.home_options_wallpapers);
        popup.getMenu().add(Menu.NONE, 2, 2, R.string.home_options_settings);
        popup.getMenu().add(Menu.NONE, WIDGETS_ITEM_ID, 3, R.string.home_options_widgets);
        popup.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == POPUP_CONSTANT) {
                new SwitchRunnable(anchor, POPUP_CONSTANT).run();
            } else if (item.getItemId() == WIDGETS_ITEM_ID) {
                // any kind past the listener's own opens the settings' widgets page
                new MultiActionClickListener(Launcher.getLauncher(context), WIDGETS_ITEM_ID).onClick(anchor);
            } else {
                context.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
            return true;
        });
        popup.show();
        return popup;
    }

    /** Shows an item's options at its icon: App info, Widgets and Edit, each opening its sheet. */
    public static PopupMenu showItemOptions(View icon) {
        Launcher launcher = Launcher.getLauncher(icon.getContext());
        ItemInfo item = (ItemInfo) icon.getTag();
        PopupMenu popup = new PopupMenu(icon.getContext(), icon);
        View.OnClickListener[] actions = {new SwitchingClickListener(launcher, item, 5),
                new ItemSheetClickListener(launcher, item, 0), new ItemSheetClickListener(launcher, item, 1)};
        int[] labels = {R.string.recents_task_app_info, R.string.widget_button_text, R.string.item_options_edit};
        for (int i = 0; i < actions.length; i++) {
            View.OnClickListener action = actions[i];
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
        View anchor = new View(launcher);
        launcher.dragLayer.addView(anchor, new FrameLayout.LayoutParams(1, 1));
        anchor.setX(x);
        anchor.setY(y);
        // The anchor gets its place in the next layout pass, so the popup opens after it.
        anchor.post(() -> show(anchor).setOnDismissListener(menu -> launcher.dragLayer.removeView(anchor)));
    }

    /** Shows the options popup over the workspace of the running launcher, if there is one. */
    public static void showEditMenu(View view) {
        Launcher launcher = Launcher.getLauncher(view.getContext());
        if (launcher != null && launcher.workspace != null) {
            show(launcher.workspace);
        }
    }

    /** Lists the installed icon packs; the picked one becomes the launcher's and the icons are redrawn. */
    public static void showIconPackPicker(View view) {
        IconPackManager manager = LauncherInstanceHolder.getInstance().getLauncherActivity();
        manager.loadIconPacks();
        IconographyFragment.IconPackAdapter adapter =
                new IconographyFragment.IconPackAdapter(view.getContext(), manager.iconPacks);
        new AlertDialog.Builder(view.getContext()).setAdapter(adapter, (dialog, which) -> {
            App.Companion.getPrefs().setIconPack((String) adapter.getItem(which));
            manager.refresh();
        }).show();
    }
}

/*
 * A click passes the stored item, sheet and shortcut flag to showIconSources, together with the
 * package of the item's target component. showIconSources builds two parallel lists, package names
 * and labels, fills a ListPopupWindow with the labels and gives both lists to
 * IconPackItemClickListener, which receives the position of the tapped row. The sheet is given the
 * popup before it shows.
 */
package com.android.launcher3;

import android.util.Pair;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import java.util.ArrayList;

import projekt.launcher.R;
import projekt.launcher.views.EditBottomSheet;

/**
 * A tap on the edit sheet's icon lists where a new one can come from: row 0 resets the icon, row
 * 1 offers the installed apps' icons and each further row an installed icon pack.
 */
public final class AppIconClickListener implements View.OnClickListener {
    public final ItemInfo itemInfo;
    public final EditBottomSheet sheet;
    public final boolean isShortcut;

    public AppIconClickListener(ItemInfo itemInfo, EditBottomSheet sheet, boolean isShortcut) {
        this.itemInfo = itemInfo;
        this.sheet = sheet;
        this.isShortcut = isShortcut;
    }

    @Override
    public void onClick(View view) {
        showIconSources(sheet, view, itemInfo, isShortcut, itemInfo.getTargetComponent().getPackageName());
    }

    /** Shows the list under the view; packageName names the item to the icon picker. */
    public static void showIconSources(EditBottomSheet sheet, View view, ItemInfo itemInfo, boolean isShortcut, String packageName) {
        Launcher launcher = sheet.mLauncher;
        // The icon packs are loaded afresh on each tap, before iconPacks is read below.
        IconPackManager iconPackManager = new IconPackManager(launcher);
        iconPackManager.loadIconPacks();

        ArrayList<String> packages = new ArrayList<>();
        ArrayList<CharSequence> labels = new ArrayList<>();
        // The two lists grow in step, so row i of the popup maps to packages.get(i). null marks
        // the reset row and an empty string the apps' own icons, neither of which can be a pack's
        // package. With two packs installed the rows are reset, default, pack A, pack B, in the
        // map's order, and tapping row 3 gives pack B's package.
        packages.add(null);
        labels.add(launcher.getString(R.string.reset_icon));
        packages.add("");
        labels.add(launcher.getString(R.string.icon_pack_default));
        for (IconPackManager.IconPackInfo pack : iconPackManager.iconPacks.values()) {
            packages.add(pack.packageName);
            labels.add(pack.label);
        }

        ListPopupWindow popup = new ListPopupWindow(launcher);
        popup.setAnchorView(view);
        popup.setAdapter(new ArrayAdapter<>(launcher, android.R.layout.simple_list_item_1, labels));
        popup.setOnItemClickListener(new IconPackItemClickListener(launcher, popup,
                StatefulLauncher.getInstance(launcher), itemInfo, isShortcut, packageName,
                new Pair<>(packages, labels)));
        sheet.setPopupWindow(popup);
        popup.show();
    }
}

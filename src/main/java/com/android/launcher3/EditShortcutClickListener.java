/*
 * Resets an item's edited icon and title when clicked, updating both the item and the edit sheet's
 * fields. Shortcut items get their original bitmap back and have their custom title and icon
 * cleared. Other items have their icon dropped from the sheet's icon provider and loaded again.
 * The title field is then refilled with the restored title while its watcher is detached, and the
 * sheet is flagged as having a pending edit.
 */
package com.android.launcher3;

import android.content.pm.LauncherActivityInfo;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import projekt.launcher.views.EditBottomSheet;

public final class EditShortcutClickListener implements View.OnClickListener {

    public final boolean isShortcut;
    public final ItemInfo itemInfo;
    public final ImageView iconView;
    public final EditText titleInput;
    public final TextWatcher watcher;
    public final LauncherActivityInfo activityInfo;
    public final EditBottomSheet sheet;

    public EditShortcutClickListener(boolean isShortcut, ItemInfo itemInfo, ImageView iconView,
            EditText titleInput, TextWatcher watcher, LauncherActivityInfo activityInfo,
            EditBottomSheet sheet) {
        this.isShortcut = isShortcut;
        this.itemInfo = itemInfo;
        this.iconView = iconView;
        this.titleInput = titleInput;
        this.watcher = watcher;
        this.activityInfo = activityInfo;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        CharSequence title = null;
        // isShortcut must match the item's real type, because the cast below throws
        // ClassCastException for an item that is not a ShortcutInfo.
        if (this.isShortcut) {
            ShortcutInfo shortcutInfo = (ShortcutInfo) this.itemInfo;
            this.iconView.setImageBitmap(shortcutInfo.originalIcon);
            shortcutInfo.setTitle("");
            shortcutInfo.setCustomIcon(null, null);
            shortcutInfo.setIcon(this.sheet.getContext(), null);
            this.titleInput.removeTextChangedListener(this.watcher);
            // Item types 6 and 1 are shortcuts that keep their original title.
            boolean hasOriginalTitle = this.itemInfo instanceof ShortcutInfo
                    && (this.itemInfo.itemType == 6 || this.itemInfo.itemType == 1);
            if (hasOriginalTitle) {
                title = shortcutInfo.originalTitle;
            } else if (this.activityInfo != null) {
                title = this.activityInfo.getLabel();
            }
        } else {
            this.sheet.iconProvider.clearIcon(this.sheet.getItemComponent(), this.itemInfo.user);
            this.iconView.setImageDrawable(this.sheet.iconProvider.getIcon(this.itemInfo));
            this.titleInput.removeTextChangedListener(this.watcher);
            if (this.activityInfo != null) {
                title = this.activityInfo.getLabel();
            }
        }
        // Both branches have detached the watcher by this point, so this programmatic restore is
        // not reported to it as user typing; if no title source applied, title is still null here.
        this.titleInput.setText(title);
        this.titleInput.addTextChangedListener(this.watcher);
        // Marks the sheet as holding a pending edit even though this click restored defaults.
        this.sheet.setHasPendingEdit(true);
    }
}

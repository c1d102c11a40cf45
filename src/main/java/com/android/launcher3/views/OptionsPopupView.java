package com.android.launcher3.views;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import projekt.launcher.R;

/** The home screen's options popup: wallpapers and the launcher's settings. */
public class OptionsPopupView {
    public static final int DEFAULT_ITEM_ID = 0;

    public static PopupMenu show(View anchor) {
        Context context = anchor.getContext();
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.getMenu().add(Menu.NONE, 1, 1, R.string.home_options_wallpapers);
        popup.getMenu().add(Menu.NONE, 2, 2, R.string.home_options_settings);
        popup.setOnMenuItemClickListener(item -> {
            Intent intent = item.getItemId() == 1
                    ? Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), null)
                    : new Intent().setClassName(context, "projekt.launcher.activities.SettingsActivity");
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        });
        popup.show();
        return popup;
    }
}

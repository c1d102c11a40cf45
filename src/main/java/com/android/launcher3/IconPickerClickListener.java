/*
 * Handles a tap on a cell of the icon picker grid. It finds the drawable for the tapped position,
 * applies it as a custom icon to the item held in ChooseIconActivity.sourceItem, asks the launcher
 * model to reload that package, and closes the activity. In default-pack mode the position indexes
 * the adapter's list of package names, and each installed app's icon is rendered through an
 * IconFactory. Otherwise the position indexes the icon-name list passed to the constructor,
 * resolved in the activity's selected pack. The activity also finishes when no drawable or source
 * item is found.
 */
package com.android.launcher3;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import projekt.launcher.activities.ChooseIconActivity;

public final class IconPickerClickListener implements View.OnClickListener {
    public final ChooseIconActivity.IconGridAdapter holder;
    /**
     * Icon names used outside default-pack mode; when this is the adapter's packIcons list,
     * positions are offset by the suggestion count.
     */
    public final List packageNames;
    public final ChooseIconActivity.IconViewHolder viewHolder;

    public IconPickerClickListener(ChooseIconActivity.IconGridAdapter holder, ChooseIconActivity.IconViewHolder viewHolder, List packageNames) {
        this.holder = holder;
        this.viewHolder = viewHolder;
        this.packageNames = packageNames;
    }

    @Override
    public final void onClick(View v) {
        Drawable drawable;
        ChooseIconActivity.IconGridAdapter iconGridAdapter = holder;
        RecyclerView.ViewHolder itemHolder = viewHolder;
        List list = packageNames;
        if (iconGridAdapter.activity.isDefaultPack) {
            // In default-pack mode the adapter position maps straight to an entry of defaultPacks.
            String packageName = (String) iconGridAdapter.defaultPacks.get(itemHolder.getAdapterPosition());
            PackageManager packageManager = iconGridAdapter.activity.getPackageManager();
            // Stays null if the package is not installed, which skips applying an icon.
            drawable = null;
            try {
                IconPackManager iconPackManager = iconGridAdapter.activity.iconPackManager;
                Drawable applicationIcon = packageManager.getApplicationIcon(packageName);
                IconFactory iconFactory = IconFactory.obtain(iconPackManager.context);
                Bitmap iconBitmap = iconFactory.createIconBitmap(applicationIcon);
                // Each obtained factory is recycled once its bitmap is created, here and below.
                iconFactory.recycle();
                drawable = new BitmapDrawable(iconPackManager.context.getResources(), iconBitmap);
            } catch (PackageManager.NameNotFoundException e) {}
        } else {
            // Otherwise the position indexes the icon names of the selected pack.
            // Pack cells follow the suggestions, so their index in packIcons is offset.
            int index = itemHolder.getAdapterPosition() - (list == iconGridAdapter.packIcons ? iconGridAdapter.suggestedIcons.size() : 0);
            // With 4 suggested icons, a tap on adapter position 6 in packIcons reads
            // packIcons.get(2).
            String iconName = (String) list.get(index);
            ChooseIconActivity chooseIconActivity = iconGridAdapter.activity;
            drawable = chooseIconActivity.iconPackManager.getIconDrawable(chooseIconActivity.iconPackPackage, iconName);
        }
        if (drawable != null) {
            ItemInfo itemInfo = ChooseIconActivity.sourceItem.get();
            if (itemInfo != null) {
                // A view without a tag applies the icon with a null pack name as well as a null
                // tag.
                String tag = (String) v.getTag();
                ChooseIconActivity tagActivity = iconGridAdapter.activity;
                String iconPack = tagActivity.iconPackPackage;
                if (tag == null) {
                    iconPack = null;
                }
                IconFactory iconFactory = IconFactory.obtain(tagActivity);
                // The drawable is scaled by the normalizer's factor before it is wrapped, so the
                // applied icon has the factory's scale.
                float scale = iconFactory.getNormalizer().getScale(drawable, null, null, null);
                BitmapDrawable bitmapDrawable = new BitmapDrawable(iconGridAdapter.activity.getResources(), iconFactory.createScaledBitmap(drawable, scale));
                iconFactory.recycle();
                ChooseIconActivity applyActivity = iconGridAdapter.activity;
                applyActivity.iconPackManager.applyCustomIcon(bitmapDrawable, itemInfo, applyActivity.appIsShortcut, tag, iconPack);
                // A NullPointerException from the model lookup or the item's target component is
                // swallowed. The icon has already been applied and the activity still finishes.
                try {
                    LauncherModel model = LauncherInstanceHolder.getInstance(iconGridAdapter.activity).model;
                    model.onPackageChanged(itemInfo.getTargetComponent().getPackageName(), itemInfo.user);
                    model.forceReload(-1);
                } catch (NullPointerException e2) {
                }
            }
        }
        iconGridAdapter.activity.finish();
    }
}

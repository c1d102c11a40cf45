/*
 * Applies the user's icon and label settings to launcher icons by reading scales, colors and line
 * options from LauncherPrefs and sizes from the current DeviceProfile. applyIconStyle picks one
 * branch from where the icon sits: inside a folder, in the dock (container -101) or on the
 * workspace (container -100). getIconOffset works out a scaled icon size for an icon and also runs
 * applyIconStyle on it with color. applyLabelLayout does the same kind of styling for app drawer
 * labels and switches between one and two lines, caching a folder's original top padding in a view
 * tag so that it can be restored later. getScaledIconSize and createViewBitmap are small
 * standalone helpers.
 */
package com.android.launcher3;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import com.android.launcher3.folder.FolderIcon;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.providers.DrawerFolderInfo;
import kotlin.ranges.RangesKt;

public final class IconTextStyler {

    /**
     * Returns the base icon size scaled by the custom dock icon scale, or -1 when no custom
     * dock scale applies.
     */
    public static int getScaledIconSize(int orientation, int baseIconSize) {
        // Null prefs are handled here and yield -1, the same result as when no dock scale applies,
        // so callers test for -1 only.
        final LauncherPrefs prefs = App.getPrefs();
        if (prefs == null) {
            return -1;
        }
        // Only portrait can give a scaled size, and any other orientation falls through to -1. The
        // cast truncates: a base of 48 with a scale of 1.1 gives 52.8, which becomes 52.
        switch (orientation) {
            case Configuration.ORIENTATION_PORTRAIT: {
                if (!prefs.isDockCustomizationEnabled()) return -1;
                return (int) (baseIconSize * prefs.getDockIconScale());
            }
        }
        return -1;
    }

    /**
     * Applies the custom icon size, label size, line count and, if requested, label color to
     * folder, dock and workspace icons.
     */
    public static void applyIconStyle(
            View icon,
            boolean applyColor) {
        final LauncherPrefs prefs = App.getPrefs();
        final Launcher launcher = LauncherAccessor.getInstance().launcher;
        // Without a launcher or device profile there are no base sizes to scale, so nothing is
        // changed.
        if (launcher == null || launcher.getDeviceProfile() == null) {
            return;
        }
        final DeviceProfile grid = launcher.getDeviceProfile();
        final BubbleTextView textView;
        ItemInfo info;
        // A folder icon is styled through its name label, and the label's offset under the folder
        // preview is set here before the shared steps below.
        if (icon instanceof FolderIcon) {
            FolderIcon folderIcon = (FolderIcon) icon;
            textView = folderIcon.folderName;
            FolderInfo folderInfo = folderIcon.folderInfo;
            info = folderInfo;
            // Label visibility is pushed to the folder icon from the label's own rule before any
            // size changes.
            folderIcon.setTextVisible(textView.shouldTextBeVisible());
            if (folderInfo.isMask) {
                textView.applyMaskStyle(true, true);
                folderIcon.updateMaskedIcon();
            }
            final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) textView.getLayoutParams();
            // Masked folders take their layout from applyMaskStyle above, so the margin is only
            // set for unmasked ones.
            if (!folderInfo.isMask) {
                float iconScale = 1f;
                // -101: hotseat (dock)
                if (info.container == -101L) {
                    iconScale = prefs.isDockCustomizationEnabled() ? prefs.getDockIconScale() : 1f;
                } else if (prefs.isWorkspaceCustomizationEnabled()) {
                    iconScale = prefs.getWorkspaceIconScale();
                }
                if (!(info instanceof DrawerFolderInfo)) {
                    // The label sits just under the scaled icon. For example, iconSizePx 120,
                    // scale 1.2 and padding 8 give a top margin of 144 + 8 = 152.
                    lp.topMargin = (int) ((grid.iconSizePx * iconScale) + grid.iconDrawablePaddingPx);
                }
                textView.setLayoutParams(lp);
            }
        } else if (icon instanceof BubbleTextView && icon.getTag() instanceof ItemInfo) {
            textView = (BubbleTextView) icon;
            info = (ItemInfo) icon.getTag();
        } else {
            // Views that are neither a folder icon nor a BubbleTextView tagged with an ItemInfo
            // are left untouched.
            return;
        }

        // The folder test comes first, so an icon inside a folder gets folder styling whatever its
        // container value.
        final boolean isFolderIcon = textView.inFolder;
        // -101: hotseat (dock), -100: desktop (workspace)
        final boolean isDockIcon =
                info != null && info.container == -101L;
        final boolean isWorkspaceIcon =
                info != null && info.container == -100L;

        if (isFolderIcon) {
            // Both sizes are truncated to whole pixels after scaling the grid's folder child
            // sizes.
            final int iconSize = (int) (prefs.getFolderIconScale() * grid.folderChildIconSizePx);
            final int textSize = (int)
                    (prefs.getFolderTextScale() * grid.folderChildTextSizePx);

            boolean enableMultiLines = prefs.isFolderCustomizationEnabled()
                    && prefs.sharedPrefs.getBoolean(
                            "pref_enable_icon_multiple_lines_folder", false);
            // Two lines are allowed only when folder customization is on and its multi-line switch
            // is set; otherwise the label is forced to one line.
            textView.setSingleLine(!enableMultiLines);
            textView.setMaxLines(enableMultiLines ? 2 : 1);

            // Box size of folder icon
            textView.setIconSize(iconSize);

            // Label font size
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            if (applyColor) {
                // Opaque white counts as "no custom color": it is both the fallback and the
                // preference default, and it is replaced below by the theme's primary text color.
                int customTextColor = prefs.isFolderCustomizationEnabled()
                        && prefs.sharedPrefs.getBoolean(
                                "pref_custom_folder_icon_text_color_toggle", false)
                                        ? prefs.sharedPrefs.getInt(
                                                "pref_custom_folder_icon_text_color",
                                                0xFFFFFFFF)
                                        : 0xFFFFFFFF;

                // A stored custom color of exactly 0xFFFFFFFF therefore shows as the theme color,
                // not as white.
                textView.setTextColor(customTextColor == 0xFFFFFFFF
                        ? NavigationUtils.getAttrColor(
                                textView.getContext(), android.R.attr.textColorPrimary)
                        : customTextColor);
            }
        } else if (isDockIcon) {
            // Box size of dock icons
            final int iconSize = (int) (prefs.getDockIconScale() * grid.hotseatIconSizePx);
            // Unlike the folder and workspace branches, the dock branch does not touch the single
            // or multi-line setting.
            final int textSize = (int)
                    (prefs.getDockTextScale() * grid.hotseatTextSizePx);

            // Box size of dock icons
            textView.setIconSize(iconSize);

            // Label font size
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            if (applyColor) {
                int customTextColor = prefs.isDockCustomizationEnabled()
                        && prefs.isDockTextColorEnabled()
                                ? prefs.sharedPrefs.getInt(
                                        "pref_custom_dock_icon_text_color", 0xFFFFFFFF)
                                : 0xFFFFFFFF;
                // White again means "use the theme"; the dock falls back to the launcher's
                // workspaceTextColor attribute.
                if (customTextColor == 0xFFFFFFFF) {
                    customTextColor = NavigationUtils.getAttrColor(
                            textView.getContext(), R.attr.workspaceTextColor);
                }
                textView.setTextColor(customTextColor);
            }
        } else if (isWorkspaceIcon) {
            // Box size of workspace icons
            final int iconSize = (int) (prefs.getWorkspaceIconScale() * grid.iconSizePx);
            // The stored value is a percentage clamped to the allowed range and then divided by
            // 100. For example, 130 with a maximum of 120 becomes 1.2.
            final float textSizeScale = prefs.isWorkspaceCustomizationEnabled()
                    ? RangesKt.coerceIn(
                                    prefs.sharedPrefs.getInt(
                                            "pref_custom_workspace_icon_text_scale",
                                            100),
                                    prefs.getMinWorkspaceTextScale(),
                                    prefs.getMaxWorkspaceTextScale())
                            / 100f
                    : 1f;
            // Scaling starts from the view's defaultTextSize instead of a grid size; 40 px at 1.2
            // gives 48.
            final int textSize = (int)
                    (textView.defaultTextSize * textSizeScale);

            // Box size of workspace icons
            textView.setIconSize(iconSize);

            boolean enableMultiLines = prefs.isWorkspaceCustomizationEnabled()
                    && prefs.sharedPrefs.getBoolean(
                            "pref_enable_icon_multiple_lines_workspace", false);
            textView.setSingleLine(!enableMultiLines);
            textView.setMaxLines(enableMultiLines ? 2 : 1);

            // Label font size
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

            if (applyColor) {
                int customTextColor = prefs.isWorkspaceCustomizationEnabled()
                        && prefs.sharedPrefs.getBoolean(
                                "pref_custom_workspace_icon_text_color_toggle",
                                false)
                                        ? prefs.sharedPrefs.getInt(
                                                "pref_custom_workspace_icon_text_color",
                                                0xFFFFFFFF)
                                        : 0xFFFFFFFF;

                if (customTextColor == 0xFFFFFFFF) {
                    customTextColor = NavigationUtils.getAttrColor(
                            textView.getContext(), R.attr.workspaceTextColor);
                }
                textView.setTextColor(customTextColor);
            }
        }

        // Reapply the current icon drawable
        if (textView.iconDrawable != null) {
            // Setting the drawable again after setIconSize above means it is handed to the view
            // once more with the new size already in place.
            textView.setIcon(textView.iconDrawable);
        }

        // Refresh the label visibility
        textView.setTextVisibility(textView.shouldTextBeVisible(), true);
    }

    /**
     * Returns the icon size for the given icon view, scaled by the setting for its container,
     * and reapplies its style.
     */
    public static int getIconOffset(View icon) {
        int iconOffset;
        // Unlike applyIconStyle, this reads the device profile without a null check, so it needs a
        // launcher with a device profile.
        final DeviceProfile grid = LauncherAccessor.getInstance().launcher
                .getDeviceProfile();
        // allAppsIconSizePx is the base for any icon that is not in the dock, workspace icons
        // included, before scaling.
        iconOffset = grid.allAppsIconSizePx;

        // Check for available icon
        BubbleTextView textView = null;
        FolderIcon folderIcon = null;
        if (icon instanceof BubbleTextView) {
            textView = (BubbleTextView) icon;
        } else if (icon instanceof FolderIcon) {
            folderIcon = (FolderIcon) icon;
        } else {
            // Unsupported views get the unscaled base size and are not styled.
            return iconOffset;
        }

        if (icon instanceof BubbleTextView && icon.getTag() == null) {
            return iconOffset;
        }

        final ItemInfo info;
        if (textView != null) {
            // The tag of a BubbleTextView is cast to ShortcutInfo here, so it must hold that type.
            info = (ShortcutInfo) textView.getTag();
        } else {
            info = folderIcon.folderInfo;
        }
        final boolean isDrawerFolder =
                info instanceof DrawerFolderInfo;
        // -101: hotseat (dock), -100: desktop (workspace)
        final boolean isDockIcon = info.container == -101L;
        final boolean isWorkspaceIcon = info.container == -100L;

        if (isDrawerFolder) {
            iconOffset = grid.allAppsIconSizePx;
        } else if (isDockIcon) {
            iconOffset = grid.hotseatIconSizePx;
        }

        // Scale by the setting for the item's container
        final LauncherPrefs prefs = App.getPrefs();
        // Dock is checked before drawer folder, so a drawer folder in the dock takes the dock
        // scale. For example, a hotseat size of 100 with a dock scale of 0.9 gives 90.
        if (isDockIcon) {
            iconOffset = (int) (iconOffset * prefs.getDockIconScale());
        } else if (isWorkspaceIcon) {
            iconOffset = (int) (iconOffset * prefs.getWorkspaceIconScale());
        } else if (isDrawerFolder) {
            iconOffset = (int) (iconOffset * prefs.getDrawerIconScale());
        }

        // Restyling happens on every call, including the label color, so reading the offset also
        // updates the view.
        applyIconStyle(textView != null ? textView : folderIcon,
                /* applyColor */ true);
        return iconOffset;
    }

    /**
     * Draws the given view into a new bitmap of its size.
     */
    public static Bitmap createViewBitmap(View v) {
        // ARGB_8888 uses four bytes per pixel. A view with zero width or height makes createBitmap
        // throw, so the view must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        // This detaches the bitmap from the canvas before it is returned; the drawn pixels stay in
        // the bitmap.
        canvas.setBitmap(null);
        return bitmap;
    }

    /**
     * Applies the app drawer label style and the single or two line label layout.
     */
    public static void applyLabelLayout(BubbleTextView textView) {
        final LauncherPrefs prefs = App.getPrefs();
        // Everything inside this block applies only when drawer customization is on. The
        // line-count logic after it runs in both cases.
        if (prefs.isDrawerCustomizationEnabled()) {
            final Launcher launcher = LauncherAccessor.getInstance().launcher;
            final int overrideMaxWidth;
            if (launcher != null) {
                final DeviceProfile dp = launcher.getDeviceProfile();
                overrideMaxWidth =
                        (int) (dp.drawerIconSize
                                * App.getPrefs().getDrawerIconScale());
            } else {
                // -1 marks that there is no launcher to size from, and the icon size is then left
                // alone.
                overrideMaxWidth = -1;
            }
            // Labels that belong to a folder icon keep their size; only plain drawer icons get the
            // scaled drawer size.
            if (overrideMaxWidth != -1 && !(textView.getParent() instanceof FolderIcon)) {
                textView.setIconSize(overrideMaxWidth);
            }

            // Set custom label text color
            int customTextColor = prefs.getDrawerTextColor();
            // As in the other branches, opaque white is treated as unset and replaced by the
            // theme's primary text color.
            textView.setTextColor(customTextColor == 0xFFFFFFFF
                    ? NavigationUtils.getAttrColor(
                            textView.getContext(), android.R.attr.textColorPrimary)
                    : customTextColor);

            // Set custom label text size
            int customTextSize =
                    (int) (prefs.getDrawerTextScale() * textView.defaultTextSize);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, customTextSize);

            // Set whether to show label or not
            boolean showLabel = prefs.isDrawerCustomizationEnabled()
                    ? prefs.sharedPrefs.getBoolean(
                            "pref_enable_app_drawer_label_label", true)
                    : true;
            // The preference defaults to true, so the label stays shown unless it has been
            // switched off.
            textView.setTextVisibility(showLabel, true);
        }
        // Set if label can use multiple lines
        boolean enableMultiLines = prefs.isDrawerCustomizationEnabled()
                && prefs.sharedPrefs.getBoolean(
                        "pref_enable_icon_multiple_lines", false);
        if (enableMultiLines) {
            int offsetPadding = 0;
            // Check if there is available space
            final LauncherAccessor accessor = LauncherAccessor.getInstance();
            // Without a launcher the fit check is skipped, two lines stay enabled and
            // offsetPadding stays 0.
            if (accessor != null && accessor.launcher != null) {
                final DeviceProfile dp =
                        LauncherAccessor.getInstance().launcher
                                .getDeviceProfile();
                final int maxSpace = dp.allAppsCellHeightPx;
                final int textHeight =
                        AppListUtils.calculateTextHeight(
                                dp.allAppsIconTextSizePx * 2f);
                final int paddingHeight = dp.allAppsIconDrawablePaddingPx * 2;
                // offsetPadding is the height of one line of text, which is the extra room the
                // second line needs at the top of a folder icon.
                offsetPadding = AppListUtils.calculateTextHeight(dp.allAppsIconTextSizePx);
                // If two line style takes up more space than available, default to one line
                if (textView.iconSize + textHeight + paddingHeight > maxSpace) {
                    enableMultiLines = false;
                }
            }
            if (enableMultiLines) {
                textView.setSingleLine(false);
                textView.setLines(2);

                // Add original padding with a calculated padding for two-lines on top.
                if (textView.getParent() instanceof FolderIcon) {
                    final FolderIcon fi = (FolderIcon) textView.getParent();
                    // The top padding is saved only once, on first use, so calling this again adds
                    // the offset to the saved original instead of stacking it.
                    if (fi.getTag(R.id.folder_icon_name) == null) {
                        fi.setTag(R.id.folder_icon_name, fi.getPaddingTop());
                    }
                    int origPadding = (int) fi.getTag(R.id.folder_icon_name);
                    fi.setPadding(
                            fi.getPaddingLeft(),
                            origPadding + offsetPadding,
                            fi.getPaddingRight(),
                            fi.getPaddingBottom());
                }
            }
        } else {
            // Set to one line if the multiple lines setting is disabled
            textView.setSingleLine(true);
            textView.setLines(1);
            // Restore the saved original padding, if any.
            if (textView.getParent() instanceof FolderIcon) {
                final FolderIcon fi = (FolderIcon) textView.getParent();
                final Object prevOrigPadding = fi.getTag(R.id.folder_icon_name);
                // Padding is only restored when a value was saved earlier; the tag is kept, so a
                // later switch back to two lines still starts from the same original.
                if (prevOrigPadding != null) {
                    fi.setPadding(
                            fi.getPaddingLeft(),
                            (int) prevOrigPadding,
                            fi.getPaddingRight(),
                            fi.getPaddingBottom());
                }
            }
        }

        // Reapply the current icon drawable
        if (textView.iconDrawable != null) {
            // Done last, after the size and line changes above, so the drawable is set again with
            // the final settings.
            textView.setIcon(textView.iconDrawable);
        }
    }
}

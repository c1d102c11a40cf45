/*
 * An icon and its label in a single text view. applyFromAppInfo stores the item as the view's tag,
 * sets the text and icon, and then styles them. Styling, label colour, label visibility and the
 * notification dot all read the tag's container (desktop, dock or any other) to choose which
 * settings apply. The icon is a top compound drawable bounded to iconSize, and onMeasure shrinks
 * it further when the cell is too low. As a preference listener, the view recolours its label
 * whenever a setting changes.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.ColorUtils;

import projekt.launcher.App;

/**
 * An app's icon with its label below it, as the home screen, the dock, folders and the drawer show
 * it. Its label colour follows the custom text colour settings of the place it stands in.
 */
public class BubbleTextView extends AppCompatTextView implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Set for icons inside a folder, so that applyIconTextStyle uses the full icon style and the
     * label takes the folder colour settings.
     */
    public boolean inFolder;
    /** Set on drawer icons and on icons in folders, whose label colours have their own settings. */
    public boolean customIconTextColor;
    /**
     * Also selects the folder colour settings, even for an icon outside a folder.
     */
    public boolean customFolderTweaks;
    /**
     * Starts at 48 dp in pixels; at density 2.75, for example, that is 132 px.
     */
    public int iconSize;
    public final float defaultTextSize;
    /**
     * The icon as last set, kept so that setIconSize can bound it again and onMeasure can shrink
     * it.
     */
    public Drawable iconDrawable;

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultTextSize = getTextSize();
        iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
    }

    public void applyFromAppInfo(AppInfo info) {
        // The tag is set first because the styling, colour, visibility and dot code all find the
        // item through getTag.
        setTag(info);
        setText(info.title);
        setIcon(info.iconBitmap != null ? new BitmapDrawable(getResources(), info.iconBitmap) : null);
        applyIconTextStyle();
    }

    /**
     * Applies the icon settings of the icon's place: on the desktop, in the dock and in folders
     * IconTextStyler.applyIconStyle, in the drawer its label layout; the label shadow of the
     * desktop and the dock, and the installed font (the condensed one) to the label.
     */
    public void applyIconTextStyle() {
        ItemInfo info = getTag() instanceof ItemInfo ? (ItemInfo) getTag() : null;
        // Without an ItemInfo tag the container is -1, which is neither the desktop nor the dock,
        // so the drawer label layout applies and the label has no shadow.
        long container = info == null ? -1 : info.container;
        boolean onHome = container == ItemInfo.CONTAINER_DESKTOP || container == ItemInfo.CONTAINER_HOTSEAT;
        // The label stands centred below the icon and ends in "..." where it is too long.
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setEllipsize(android.text.TextUtils.TruncateAt.END);
        if (inFolder || onHome) {
            IconTextStyler.applyIconStyle(this, true);
        } else {
            IconTextStyler.applyLabelLayout(this);
        }
        LauncherPrefs prefs = App.getPrefs();
        // In the dock the shadow is on unless dock customisation is on and its shadow switch is
        // off; the desktop follows the same rule with its own keys, and every other place has no
        // shadow.
        boolean shadow = container == ItemInfo.CONTAINER_HOTSEAT
                ? !prefs.isDockCustomizationEnabled() || prefs.sharedPrefs.getBoolean("pref_enable_icon_text_shadow_dock", true)
                : container == ItemInfo.CONTAINER_DESKTOP && (!prefs.isWorkspaceCustomizationEnabled()
                        || prefs.sharedPrefs.getBoolean("pref_enable_icon_text_shadow", true));
        float dp = getResources().getDisplayMetrics().density;
        // At density 3, for example, a shadowed label gets a 6 px radius, offset 3 px down, in
        // translucent black; a radius of 0 removes the shadow.
        setShadowLayer(shadow ? 2 * dp : 0, 0, shadow ? dp : 0, shadow ? 0x8A000000 : 0);
        FontLoader.loadCondensedFont(getContext(), new SettingsClickHandler(this, 0));
    }

    public void setIcon(Drawable icon) {
        iconDrawable = icon;
        // The bounds must be set because setCompoundDrawables draws a drawable at its bounds,
        // unlike the WithIntrinsicBounds variant; a null icon clears the top drawable.
        if (icon != null) icon.setBounds(0, 0, iconSize, iconSize);
        setCompoundDrawables(null, icon, null, null);
    }

    public void setIconSize(int size) {
        iconSize = size;
        if (iconDrawable != null) {
            // Setting the same drawable again applies the new bounds.
            setIcon(iconDrawable);
        }
    }

    /** In a cell too low for the icon and its label, the icon is drawn smaller, so that the label shows whole. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only a height fixed by the parent can squeeze the icon; under AT_MOST or UNSPECIFIED the
        // view grows instead.
        if (iconDrawable == null || MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) return;
        int drawn = iconDrawable.getBounds().height();
        // The top compound padding includes the drawn icon's height, so subtracting that height
        // leaves the paddings and drawable padding plus the text height, which is everything
        // except the icon.
        int label = getCompoundPaddingTop() - drawn + getLayout().getHeight() + getCompoundPaddingBottom();
        // For example, a 120 px cell with 60 px of label and a 96 px iconSize gives 60 px. The
        // result never goes above iconSize, so a taller cell brings back the full size, and it
        // never goes below 0.
        int size = Math.max(0, Math.min(iconSize, getMeasuredHeight() - label));
        if (size != drawn) {
            iconDrawable.setBounds(0, 0, size, size);
            setCompoundDrawables(null, iconDrawable, null, null);
            // Measured again because the top compound padding changed with the new icon height.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Labels show everywhere but on the desktop and in the dock, where their label settings decide. */
    public boolean shouldTextBeVisible() {
        ItemInfo info = getTag() instanceof ItemInfo ? (ItemInfo) getTag() : null;
        // Desktop labels are hidden only when workspace customisation is on and its text switch is
        // off.
        if (info != null && info.container == ItemInfo.CONTAINER_DESKTOP) {
            LauncherPrefs prefs = App.getPrefs();
            return !prefs.isWorkspaceCustomizationEnabled() || prefs.sharedPrefs.getBoolean("pref_enable_workspace_icon_text", true);
        }
        // Dock labels follow the dock text setting, while untagged icons and icons in every other
        // container always show their labels.
        return info == null || info.container != ItemInfo.CONTAINER_HOTSEAT || App.getPrefs().isDockIconTextEnabled();
    }

    /** Shows or hides the label by its colour's alpha; the label keeps its place either way. */
    public void setTextVisibility(boolean visible, boolean animate) {
        // The current RGB is kept, so a hidden label that is shown again gets back the colour it
        // had just before.
        setTextColor(ColorUtils.setAlphaComponent(getCurrentTextColor(), visible ? 255 : 0));
    }

    /** Colours the label from the settings of its place: a folder, the drawer, the dock or the desktop. */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        ItemInfo info = getTag() instanceof ItemInfo ? (ItemInfo) getTag() : null;
        long container = info == null ? -1 : info.container;
        int color;
        // The first matching case wins: the folder settings come before the drawer's, and both
        // come before the container's.
        if (inFolder || customFolderTweaks) {
            color = textColor(prefs, "pref_enable_custom_folder_tweaks", "pref_custom_folder_icon_text_color");
        } else if (customIconTextColor) {
            color = textColor(prefs, "pref_enable_custom_icon_text_color", "pref_custom_icon_text_color");
        } else if (container == ItemInfo.CONTAINER_HOTSEAT) {
            color = textColor(prefs, "pref_enable_custom_dock_icon_text_color", "pref_custom_dock_icon_text_color");
        } else if (container == ItemInfo.CONTAINER_DESKTOP) {
            color = textColor(prefs, "pref_enable_custom_workspace_icon_text_color", "pref_custom_workspace_icon_text_color");
        } else {
            // Icons with neither flag that stand outside the desktop and the dock are left
            // unchanged.
            return;
        }
        setTextColor(color);
        // Visibility is applied again because the colour just set carries its own alpha and would
        // otherwise make a hidden label show.
        setTextVisibility(shouldTextBeVisible(), false);
    }

    /** The chosen colour when its setting and its toggle (colorKey + "_toggle") are on; else white. */
    private static int textColor(SharedPreferences prefs, String enableKey, String colorKey) {
        // Both switches must be on, and a missing key counts as off.
        return prefs.getBoolean(enableKey, false) && prefs.getBoolean(colorKey + "_toggle", false)
                ? prefs.getInt(colorKey, Color.WHITE) : Color.WHITE;
    }

    /**
     * The style of a mask folder's name, which stands for one app: with showIcon the icon is drawn
     * above the label with the grid's padding, and with alignTop the pair hangs from the top.
     */
    public void applyMaskStyle(boolean showIcon, boolean alignTop) {
        // The gap is 8 dp in pixels, for example 24 px at density 3; without the icon there is no
        // gap.
        setCompoundDrawablePadding(showIcon
                ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics()) : 0);
        setGravity(alignTop ? Gravity.CENTER_HORIZONTAL | Gravity.TOP : Gravity.CENTER);
    }

    /** The dot colour on icons of apps with notifications. */
    public static final int NOTIFICATION_DOT_COLOR = 0xFFE53935;

    /** Whether the app of this icon has a notification shown now. */
    public boolean hasNotificationDot() {
        ItemInfo info = getTag() instanceof ItemInfo ? (ItemInfo) getTag() : null;
        android.content.ComponentName component = info != null ? info.getTargetComponent() : null;
        return component != null
                && com.android.launcher3.notification.NotificationListener.hasNotifications(component.getPackageName());
    }

    /** Draws the notification dot on the icon's top right corner, sized by the dot size setting. */
    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        if (hasNotificationDot()) {
            // For example, a 132 px icon at a dot scale of 1 gives a radius of about 15.8 px.
            float radius = iconSize * 0.12f * App.getPrefs().getNotificationDotScale();
            android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
            paint.setColor(NOTIFICATION_DOT_COLOR);
            // the canvas stands at the view's scroll (a single-line label is scrolled), the icon does not
            int drawn = iconDrawable != null ? iconDrawable.getBounds().width() : iconSize; // a low cell draws it smaller
            // The dot's right edge meets the right edge of the centred icon, at (width + drawn) /
            // 2, and its top meets the top padding. For example, width 200 and drawn 132 put the
            // centre at 166 - 15.84 = 150.16.
            canvas.drawCircle(getScrollX() + (getWidth() + drawn) / 2f - radius, getScrollY() + getPaddingTop() + radius, radius, paint);
        }
    }
}

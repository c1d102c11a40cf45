/*
 * Sizes and decorates the dock and the views around it from the launcher prefs. applyDockSettings
 * works on the dock's parent (the dock pages) and its grandparent (the shared frame layer). It
 * sets the pages' height and margin, adds the search bar, the all-apps button and the drawer
 * indicator once each, and sets the workspace's bottom margin so the workspace ends above the dock
 * and bar. dockBackground supplies the pages' layered background. The casts need the pages and the
 * bar to sit in a FrameLayout and the workspace to have margin params.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import projekt.launcher.App;
import projekt.launcher.R;

/** The dock: the row of cells under the workspace. */
public class Hotseat extends CellLayout {
    public final StatefulLauncher launcher;
    /** The rows of icons the dock holds: two with pages_two_row_dock. */
    public int rows = 1;

    public Hotseat(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = StatefulLauncher.getInstance(context);
    }

    /** Whether the point, in screen coordinates, is on the dock. */
    public boolean isPointInside(float x, float y) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        // Bounds are half-open: with the dock at y 1800 and 200 px tall, y 1999 is inside and 2000
        // is not.
        return x >= location[0] && x < location[0] + getWidth() && y >= location[1] && y < location[1] + getHeight();
    }

    /**
     * Lays the dock out as the dock page says: shown or not, in one or two rows of the chosen
     * height, over its shadow and the blurred wallpaper, with the all-apps button, the drawer
     * indicator above it and the dock search bar below it. The workspace ends above them.
     */
    public void applyDockSettings() {
        LauncherPrefs prefs = App.getPrefs();
        View pages = (View) getParent();
        ViewGroup layer = (ViewGroup) pages.getParent();
        float density = getResources().getDisplayMetrics().density;
        rows = prefs.isTwoRowDockEnabled() ? 2 : 1;
        // Integer steps: 80 px at 120% gives 96, then 192 for two rows; the percent division
        // truncates before the row count multiplies.
        int height = getResources().getDimensionPixelSize(R.dimen.dock_size) * prefs.getDockHeight() / 100 * rows;
        boolean shown = prefs.isDockEnabled();

        int barHeight = 0;
        if (prefs.isDockSearchBarShown()) {
            View bar = layer.findViewById(R.id.dock_search_bar);
            // The bar is found by id and inflated only on the first call, so repeated calls reuse
            // it.
            if (bar == null) {
                bar = LayoutInflater.from(getContext()).inflate(R.layout.search_container_hotseat, layer, false);
                bar.setId(R.id.dock_search_bar);
                ((FrameLayout.LayoutParams) bar.getLayoutParams()).gravity = Gravity.BOTTOM;
                // Inserted right after the pages, so it draws above them in the frame.
                layer.addView(bar, layer.indexOfChild(pages) + 1);
                ((projekt.launcher.views.qsb.HotseatQsbWidget) bar).setup();
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) bar.getLayoutParams();
            // The bar's full footprint, margins included, which lifts the dock, its dots and the
            // workspace.
            barHeight = lp.height + lp.topMargin + lp.bottomMargin;
        }

        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pages.getLayoutParams();
        lp.height = height;
        lp.bottomMargin = barHeight;
        pages.setLayoutParams(lp);
        // GONE takes the pages out of layout, so the workspace margin below counts only the bar.
        pages.setVisibility(shown ? VISIBLE : GONE);
        pages.setBackground(dockBackground(prefs));

        // The dock's own page dots stay at the dock's bottom edge, above the bar, and go with the dock.
        View dots = layer.findViewById(R.id.hotseat_page_indicator);
        ((FrameLayout.LayoutParams) dots.getLayoutParams()).bottomMargin = barHeight;
        dots.setVisibility(shown ? VISIBLE : GONE);

        View workspace = layer.findViewById(R.id.workspace);
        ViewGroup.MarginLayoutParams workspaceLp = (ViewGroup.MarginLayoutParams) workspace.getLayoutParams();
        // With a 56 px bar and a shown dock of 192 px, the workspace gets a bottom margin of 248
        // px.
        workspaceLp.bottomMargin = barHeight + (shown ? height : 0);
        workspace.setLayoutParams(workspaceLp);

        View button = findViewById(R.id.all_apps_button);
        // The button is added only when it is absent, so the id check keeps repeated calls from
        // adding another.
        if (prefs.getBoolean("pages_show_app_drawer_icon", false) && button == null) {
            ImageView allApps = new ImageView(getContext());
            allApps.setId(R.id.all_apps_button);
            allApps.setImageResource(R.drawable.ic_allapps);
            allApps.setContentDescription(getContext().getString(R.string.all_apps_button_label));
            allApps.setOnClickListener(new MultiActionClickListener(this, 0));
            // At the dock's end, where the layer of its items ends: it covers none of them.
            int size = (int) (48 * density);
            addView(allApps, new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.CENTER_VERTICAL));
            ((FrameLayout.LayoutParams) getShortcutsAndWidgets().getLayoutParams()).setMarginEnd(size);
        }

        View indicator = layer.findViewById(R.id.drawer_indicator);
        // The indicator is created only while the dock shows and no indicator exists yet.
        if (prefs.getBoolean("pages_show_drawer_indicator", true) && shown && indicator == null) {
            // A short bar in the indicator colour, which the drawer slides up from.
            indicator = new View(getContext());
            indicator.setId(R.id.drawer_indicator);
            GradientDrawable bar = new GradientDrawable();
            bar.setColor(prefs.getDockIndicatorColor());
            bar.setCornerRadius(2 * density);
            indicator.setBackground(bar);
            FrameLayout.LayoutParams indicatorLp = new FrameLayout.LayoutParams(
                    (int) (24 * density), (int) (4 * density), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            // above the workspace's page indicator (8dp), which ends at the dock's top too
            indicatorLp.bottomMargin = barHeight + height + (int) (12 * density);
            layer.addView(indicator, layer.indexOfChild(pages) + 1, indicatorLp);
        }
    }

    /** The dock's shadow and the blurred wallpaper behind it, as the dock page turns them on. */
    private Drawable dockBackground(LauncherPrefs prefs) {
        List<Drawable> layers = new ArrayList<>();
        // The blur needs the wallpaper bitmap; when that bitmap is null, the blur layer is left
        // out.
        if (prefs.getBoolean("pages_enable_dock_blur", false) && !LauncherCompatHelper.hasWallpaper(getContext())) {
            Bitmap wallpaper = LauncherCompatHelper.getWallpaperBitmap(getContext());
            if (wallpaper != null) {
                BitmapDrawable blurred = new BitmapDrawable(getResources(),
                        NavigationUtils.blurBitmap(wallpaper, prefs.getInt("pages_dock_blur_strength", 50)));
                blurred.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL);
                layers.add(blurred);
            }
        }
        if (prefs.getBoolean("pages_enable_dock_shadow", true)) {
            // Dark at the bottom edge, fading to clear at the top.
            layers.add(new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                    new int[]{0x66000000, 0x00000000}));
        }
        // Later layers draw on top, so the shadow lies over the blur; with no layers this returns
        // null, which clears the pages' background.
        return layers.isEmpty() ? null : new LayerDrawable(layers.toArray(new Drawable[0]));
    }
}

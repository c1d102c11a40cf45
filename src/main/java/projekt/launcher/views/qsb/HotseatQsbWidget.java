/*
 * setup must run before the bar shows anything. Its first call inflates the icon layout into the
 * widget, and every call applies the icon style from the launcher prefs again, along with a white
 * rounded background and this widget as click listener, so calling it after a settings change
 * updates the bar. preview is a flag set by the owner, and onClick checks it before starting a web
 * search. getHotseatTop is a static helper that works from the device profile and the window
 * insets.
 */
package projekt.launcher.views.qsb;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherPrefs;

import projekt.launcher.App;
import projekt.launcher.R;

/**
 * The search bar of the dock: a rounded bar with the search icon that the search-bar settings pick
 * and a voice icon. A tap opens a web search; a preview ignores taps.
 */
public class HotseatQsbWidget extends FrameLayout implements View.OnClickListener {
    private boolean preview;

    public HotseatQsbWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** How far the top of the dock is above the bottom of the screen: one cell row and the inset. */
    public static int getHotseatTop(Launcher launcher, Rect insets) {
        // For example, a cell height of 200px with a 48px bottom inset gives 248px.
        return launcher.getDeviceProfile().cellHeightPx + insets.bottom;
    }

    public boolean isPreview() {
        return preview;
    }

    public void setPreview(boolean preview) {
        this.preview = preview;
    }

    /** Adds the icons on the first call, then shows the settings' icon style and the bar shape. */
    public void setup() {
        // The g_icon view also shows that the content was inflated earlier, so later calls do not
        // add a second copy.
        if (findViewById(R.id.g_icon) == null) {
            View.inflate(getContext(), R.layout.qsb_hotseat_content, this);
        }
        LauncherPrefs prefs = App.getPrefs();
        ImageView g = findViewById(R.id.g_icon);
        ImageView mic = findViewById(R.id.mic_icon);
        // Coloured wins when both coloured and original are set; with neither set, the monochrome
        // icon is used.
        g.setImageResource(prefs.isColoredGSearchBarShown()
                ? R.drawable.ic_qsb_google_colored
                : prefs.isOriginalGSearchBarShown()
                ? R.drawable.ic_qsb_google_original
                : R.drawable.ic_qsb_google_monochrome);
        // Monochrome icons are tinted so that they stay readable on the white bar.
        if (prefs.isColoredGSearchBarShown() || prefs.isOriginalGSearchBarShown()) {
            // The filter is cleared on purpose, because a tint from an earlier monochrome setup
            // would otherwise stay on the views.
            g.setColorFilter(null);
            mic.setColorFilter(null);
        } else {
            g.setColorFilter(Color.DKGRAY);
            mic.setColorFilter(Color.DKGRAY);
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        // 28dp converted to pixels, for example 84px at density 3.
        background.setCornerRadius(getResources().getDisplayMetrics().density * 28);
        setBackground(background);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (preview) {
            return;
        }
        // NEW_TASK lets the intent start from the view's context even when that context is not an
        // activity.
        Intent intent = new Intent(Intent.ACTION_WEB_SEARCH).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app handles web searches: the tap does nothing.
        }
    }
}

/*
 * An open folder shown as a floating panel in the launcher's drag layer, made of a title view
 * above a four-column grid of app icons. open fills the title, applies the background colour from
 * preferences, starts loading the title font and attaches the panel unless it is already attached.
 * dismiss detaches it again. While the folder is open, a press outside the panel closes it and is
 * swallowed.
 */
package com.android.launcher3.folder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.android.launcher3.AbstractSnackbar;
import com.android.launcher3.FeatureDispatcher;
import com.android.launcher3.FontLoader;
import com.android.launcher3.FolderInfo;
import com.android.launcher3.Launcher;

/** An open folder over the home screen, with its name (titleText) at the top. */
public class Folder extends AbstractSnackbar {
    public static final int TYPE_FOLDER = 1;

    public final TextView titleText;
    /** The title, under the name the font callbacks reach it by. */
    public final TextView titleView;
    /** The folder shown, and the view on the home screen that opens it. */
    public FolderInfo info;
    public View previewView;
    public boolean isAnimating;
    /** The icons of the folder's apps, in rows under the title. */
    public final GridLayout contents;

    public Folder(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleText = new TextView(context);
        addView(titleText);
        // Both fields refer to one TextView, so text or a font set through either shows in the
        // same view.
        titleView = titleText;
        contents = new GridLayout(context);
        contents.setColumnCount(4);
        // 48dp in pixels; at a density of 2.0 this is 96 px of top padding, which keeps the icons
        // below the title.
        int padding = (int) (48 * getResources().getDisplayMetrics().density);
        contents.setPadding(0, padding, 0, 0);
        addView(contents);
    }

    /** A press outside the open folder closes it, and the touch goes no further. */
    @Override
    public boolean handleInterceptTouch(MotionEvent event) {
        // Only the first press of a gesture can close the folder; later events and presses that
        // land inside the panel pass through.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN
                || Launcher.getLauncher(getContext()).dragLayer.isEventOverView(this, event)) {
            return false;
        }
        close(true);
        return true;
    }

    /** Opens the folder over the home screen, in the launcher's drag layer, under its title, on the chosen background. */
    public void open() {
        if (info != null) {
            titleText.setText(info.title);
        }
        setBackgroundColor(projekt.launcher.App.getPrefs().getFolderBackgroundColor());
        // The loaded font reaches the title through a FolderTitleHolder that wraps this folder.
        FontLoader.loadPrimaryFont(getContext(), new FeatureDispatcher(new FolderTitleHolder(this), 1));
        // Adding a view that already has a parent throws, so this check lets open run a second
        // time.
        if (getParent() == null) {
            Launcher.getLauncher(getContext()).dragLayer.addView(this, new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        }
        isOpen = true;
        isShown = true;
    }

    /** Closes the folder: it leaves the layer it floats in. */
    @Override
    public void dismiss(boolean animate) {
        // The instanceof check also covers a folder with no parent, so calling dismiss twice is
        // harmless.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        isOpen = false;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
    }

    @Override
    public boolean isTouchFlagSet(int type) {
        // This is a bitmask test: a type with the TYPE_FOLDER bit set, such as 1 or 3, matches,
        // while 2 does not.
        return (type & TYPE_FOLDER) != 0;
    }

    /** Scratch bounds for measuring a folder, used on the main thread only. */
    public static final android.graphics.Rect sTempRect = new android.graphics.Rect();
}

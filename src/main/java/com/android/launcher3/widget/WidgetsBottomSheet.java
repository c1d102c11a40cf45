/*
 * Shows a sheet for one home-screen item. populateAndShow stores the item, lets onWidgetsBound
 * fill the sheet, attaches the sheet and slides it up. dismissSheet and handleClose commit, slide
 * it down and detach it. mIsOpen guards the close, so a second close does nothing. commitChanges
 * and onCleared are empty hooks for subclasses, and onWidgetsBound can be replaced too, as the
 * full widgets sheet does.
 */
package com.android.launcher3.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.ItemInfo;
import com.android.launcher3.Launcher;
import com.android.launcher3.StatefulLauncher;

import projekt.launcher.R;

/**
 * A sheet of one home-screen item that slides up from the bottom of the launcher. Closing it
 * commits the changes made in it, then takes it off the launcher.
 */
public class WidgetsBottomSheet extends LinearLayout {
    public final Launcher mLauncher;
    public ItemInfo mOriginalItemInfo;
    protected boolean mIsOpen;

    public WidgetsBottomSheet(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WidgetsBottomSheet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The launcher is fetched once here, so the sheet must be created in a launcher's context.
        mLauncher = Launcher.getLauncher(context);
    }

    /** Binds the item, puts the sheet on the launcher's drag layer and slides it up. */
    public void populateAndShow(ItemInfo itemInfo) {
        mOriginalItemInfo = itemInfo;
        // The item must be set before onWidgetsBound, which reads it.
        onWidgetsBound();
        // A sheet that is already attached is not added again, so showing it twice only rebinds it
        // and replays the slide.
        if (getParent() == null) {
            // The drag layer is preferred; without it, the window's content view holds the sheet.
            ViewGroup root = mLauncher.dragLayer != null ? mLauncher.dragLayer
                    : (ViewGroup) mLauncher.getWindow().getDecorView().findViewById(android.R.id.content);
            root.addView(this);
        }
        mIsOpen = true;
        // Posting waits for layout so that getHeight is known. The sheet then starts one full
        // height below its place and slides up in 200 ms.
        post(() -> {
            setTranslationY(getHeight());
            animate().translationY(0).setDuration(200);
        });
    }

    /**
     * Lists the widgets of the item's app, where the sheet has a list for them: a tap on one adds
     * it to the home screen and closes the sheet.
     */
    public void onWidgetsBound() {
        ViewGroup list = findViewById(R.id.widgets);
        ComponentName component = mOriginalItemInfo.getTargetComponent();
        // Sheets without a widgets list, and items without a target component, get no rows.
        if (list == null || component == null) return;
        // Old rows are cleared so that rebinding doesn't duplicate them.
        list.removeAllViews();
        // Providers are looked up for the item's package under the item's user.
        for (AppWidgetProviderInfo info : AppWidgetManager.getInstance(getContext())
                .getInstalledProvidersForPackage(component.getPackageName(), mOriginalItemInfo.user)) {
            TextView row = new TextView(getContext());
            // These padding values are in pixels.
            row.setPadding(48, 32, 48, 32);
            row.setTextColor(0xFF202020);
            row.setText(info.loadLabel(getContext().getPackageManager()));
            // A tap adds that provider's widget through the launcher, which must be a
            // StatefulLauncher, then closes the sheet with animation.
            row.setOnClickListener(view -> {
                ((StatefulLauncher) mLauncher).addAppWidget(info);
                dismissSheet(true);
            });
            list.addView(row);
        }
    }

    public boolean isOpen() {
        return mIsOpen;
    }

    public void dismissSheet(boolean animate) {
        handleClose(animate, 200);
    }

    /** Commits the changes, then slides the sheet down in duration ms (at once without animate). */
    protected void handleClose(boolean animate, int duration) {
        // mIsOpen is cleared before anything else, so repeated closes do nothing and commitChanges
        // runs once per showing.
        if (!mIsOpen) return;
        mIsOpen = false;
        commitChanges();
        // A sheet that hasn't been laid out (height 0) has nowhere to slide, so it is removed at
        // once.
        if (animate && getHeight() > 0) {
            // Removal waits for the slide's end, so the sheet stays attached while it moves out.
            animate().translationY(getHeight()).setDuration(duration).withEndAction(this::removeFromParent);
        } else {
            removeFromParent();
        }
    }

    private void removeFromParent() {
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
        // onCleared runs after detaching, including when the sheet had no parent.
        onCleared();
    }

    /** Applies what was changed in the sheet. */
    public void commitChanges() {
    }

    /** Runs once the sheet is off the launcher. */
    public void onCleared() {
    }
}

/*
 * Bundles a target, two arguments and an id into one Runnable so unrelated deferred actions share
 * a class; run() casts the fields by id and performs that action on each call. Cases 0 to 2 hand
 * the values straight to another object, 3 selects a spinner tab, 4 removes a view and reports it,
 * and every other id updates a weather display.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import projekt.launcher.fragments.layout.pages.DrawerFolderFragment;
import projekt.launcher.providers.DrawerFolderInfo;
import projekt.launcher.views.smartspace.SmartspaceView;
import kotlin.jvm.functions.Function0;

/**
 * Runs one of several unrelated actions chosen by id; each id casts target and both arguments to
 * its own types, so a mismatch throws ClassCastException when run, not when built.
 */
public final class ThreeArgDispatchRunnable implements Runnable {
    /**
     * Final, so each instance always runs the same case.
     */
    public final int id;
    public final Object target;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Stores the values without any check; id comes last in the parameter list.
     */
    public ThreeArgDispatchRunnable(Object target, Object firstArg, Object secondArg, int id) {
        this.id = id;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override
    public final void run() {
        int tabPosition;
        switch (this.id) {
            // Kind 0 passes the container, a Runnable and a ComponentInfo array to
            // ItemContainer.updateComponents.
            case 0:
                ItemContainer.updateComponents((ItemContainer) this.target, (Runnable) this.firstArg, (ComponentInfo[]) this.secondArg);
                return;
            // Kind 1 gives the recent task a new snapshot and icon together.
            case 1:
                ((RecentTask) this.target).updateSnapshotAndIcon((TaskSnapshot) this.firstArg, (Drawable) this.secondArg);
                return;
            // Kind 2 replays onServiceConnected with the component and binder, on whichever thread
            // runs this.
            case 2:
                ((ServiceConnection) this.target).onServiceConnected((ComponentName) this.firstArg, (IBinder) this.secondArg);
                return;
            case 3:
                DrawerFolderFragment.FolderAdapter folderAdapter = (DrawerFolderFragment.FolderAdapter) this.target;
                DrawerFolderInfo drawerFolderInfo = (DrawerFolderInfo) this.firstArg;
                // The Spinner is held as an AdapterView, the only type setSelection needs here.
                AdapterView adapterView = (Spinner) this.secondArg;
                // Select the tab the folder belongs to, or the first one if none matches.
                tabPosition = 0;
                // A tab id of -1 or below means the folder is in no tab, so position 0 is kept.
                if (drawerFolderInfo.tabIdForFolder > -1) {
                    // Linear search by tab id that skips null tabs: with tab ids [5, null, 9] and
                    // folder tab 9 it stops at 2; with folder tab 7 it runs past the end and
                    // resets to 0.
                    while (true) {
                        // A tab id with no matching tab falls back to the first entry instead of
                        // an out-of-range position.
                        if (tabPosition >= folderAdapter.fragment.tabs.size()) {
                            tabPosition = 0;
                            break;
                        } else if (folderAdapter.fragment.tabs.get(tabPosition) != null && folderAdapter.fragment.tabs.get(tabPosition).tabId == drawerFolderInfo.tabIdForFolder) {
                            break;
                        } else {
                            tabPosition++;
                        }
                    }
                }
                // An empty tab list also ends at position 0, which is passed to setSelection as it
                // is.
                adapterView.setSelection(tabPosition);
                return;
            case 4:
                LinearLayout linearLayout = (LinearLayout) this.target;
                View view = (View) this.firstArg;
                // The callback's return value is ignored.
                Function0 dismissCallback = (Function0) this.secondArg;
                // The view is detached before the dismissal is reported, so the callback never
                // sees it still attached.
                linearLayout.removeView(view);
                dismissCallback.invoke();
                return;
            // Any id other than 0 to 4 lands here and is treated as a weather update.
            default:
                // A target that is not a SmartspaceView throws ClassCastException here, as happens
                // for any unexpected id.
                SmartspaceView smartspaceView = (SmartspaceView) this.target;
                String temperatureText = (String) this.firstArg;
                Drawable weatherIcon = (Drawable) this.secondArg;
                // Fill the weather views of whichever layout is in use.
                ImageView weatherIconView;
                // Only the active layout's views are touched; the other layout's weather views
                // keep their state.
                if (smartspaceView.useAlternateLayout) {
                    View replaced = smartspaceView.alternateReplacedView;
                    if (replaced != null) {
                        // The weather container takes the place of this view, so it is hidden
                        // first.
                        replaced.setVisibility(View.GONE);
                    }
                    View container = smartspaceView.alternateWeatherContainer;
                    if (container != null) {
                        container.setVisibility(View.VISIBLE);
                    }
                    // The listener goes on the container itself, so a tap anywhere in it reaches
                    // weatherClickListener.
                    View clickable = smartspaceView.alternateWeatherContainer;
                    if (clickable != null) {
                        clickable.setOnClickListener(smartspaceView.weatherClickListener);
                    }
                    TextView text = smartspaceView.alternateWeatherText;
                    if (text != null) {
                        text.setText(temperatureText);
                    }
                    // Picks the active layout's icon view for the shared step at the end.
                    weatherIconView = smartspaceView.alternateWeatherIcon;
                    // Without an icon view the text and visibility updates still stand; only the
                    // drawable is skipped.
                    if (weatherIconView == null) {
                        return;
                    }
                } else {
                    // The normal layout mirrors the alternate one step for step, using its own
                    // fields.
                    View replaced = smartspaceView.replacedView;
                    if (replaced != null) {
                        replaced.setVisibility(View.GONE);
                    }
                    View container = smartspaceView.weatherContainer;
                    if (container != null) {
                        container.setVisibility(View.VISIBLE);
                    }
                    View clickable = smartspaceView.weatherContainer;
                    if (clickable != null) {
                        clickable.setOnClickListener(smartspaceView.weatherClickListener);
                    }
                    TextView text = smartspaceView.weatherText;
                    if (text != null) {
                        text.setText(temperatureText);
                    }
                    weatherIconView = smartspaceView.weatherIcon;
                    if (weatherIconView == null) {
                        return;
                    }
                }
                // A null weatherIcon clears the image.
                weatherIconView.setImageDrawable(weatherIcon);
                return;
        }
    }
}

/*
 * Click listener that carries three untyped objects and an action number fixed at construction,
 * and casts the objects according to the action in onClick. Action 0 asks an icon preview
 * preference to load its icons into a container, with a progress bar. Any other action looks up
 * the package's launch intent and asks the app-info sheet's launcher to open that component. The
 * clicked view v is never read; everything comes from the fields.
 */
package com.android.launcher3;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import projekt.launcher.preferences.IconPreviewPreference;
import projekt.launcher.views.AppInfoBottomSheet;

public final class ViewActionClickListener implements View.OnClickListener {
    /**
     * Picks how target, data and view are cast in onClick(). Mismatched types throw
     * ClassCastException.
     */
    public final int action;
    /**
     * The icon container for action 0, the package name otherwise.
     */
    public final Object data;
    /**
     * The progress bar for action 0, the app-info sheet otherwise.
     */
    public final View view;
    /**
     * The icon preview preference for action 0, the package manager otherwise.
     */
    public final Object target;

    public ViewActionClickListener(Object target, Object data, View view, int action) {
        this.action = action;
        this.target = target;
        this.data = data;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                IconPreviewPreference preference = (IconPreviewPreference) this.target;
                LinearLayout iconContainer = (LinearLayout) this.data;
                ProgressBar progressBar = (ProgressBar) this.view;
                // This listener always passes true as the third argument.
                preference.loadIcons(iconContainer, progressBar, true);
                return;
            // Any action other than 0 expects a package manager, a package name and the sheet.
            default:
                PackageManager packageManager = (PackageManager) this.target;
                String packageName = (String) this.data;
                AppInfoBottomSheet sheet = (AppInfoBottomSheet) this.view;
                try {
                    // getLaunchIntentForPackage returns null for a package with no launcher entry,
                    // and the checks below turn that into a no-op.
                    Intent launchIntent = packageManager.getLaunchIntentForPackage(packageName);
                    // With no launch intent or no component, the click does nothing.
                    if (launchIntent != null) {
                        ComponentName component = launchIntent.getComponent();
                        if (component != null) {
                            // The sheet and the package name travel with the open request in a
                            // TargetArgumentRunnable of kind 6.
                            sheet.launcher.openComponent(component, new TargetArgumentRunnable(sheet, packageName, 6));
                            return;
                        }
                        return;
                    }
                    return;
                } catch (ActivityNotFoundException e) {
                    // No launchable activity: nothing to open.
                    return;
                }
        }
    }
}

/*
 * Binds a SearchAdapter's app list to a RecyclerView, one BubbleTextView per app. Both the item
 * count and the binding read getShownApps, so search results replace the full list with no
 * separate path. The adapter registers itself with its SearchAdapter when it is built, which lets
 * that list redraw these views whenever its contents change.
 */
package com.android.launcher3.allapps;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;

/** Shows the apps of a drawer list as icons; a tap starts the app. */
public class AllAppsGridAdapter extends RecyclerView.Adapter<AllAppsGridAdapter.ViewHolder> {
    public final SearchAdapter apps;

    public AllAppsGridAdapter(SearchAdapter apps) {
        this.apps = apps;
        // Without this back-reference, setResults and setApps would change the data but never
        // redraw the list.
        apps.adapter = this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BubbleTextView icon = new BubbleTextView(parent.getContext(), null);
        icon.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The app is read from the view's tag at tap time, so a recycled view launches whatever
        // app it was last bound to.
        icon.setOnClickListener(v -> launch(v, (AppInfo) v.getTag()));
        icon.setOnLongClickListener(com.android.launcher3.LongClickHandler.WORKSPACE_ICON_LONG_CLICK);
        // The label takes the drawer's colour setting: white on its dark scrim by default.
        icon.customIconTextColor = true;
        // Reads the current preferences once, at creation, so the colour flag set just above takes
        // effect.
        icon.onSharedPreferenceChanged(projekt.launcher.App.getPrefs().sharedPrefs, null);
        return new ViewHolder(icon);
    }

    /** Starts the app, behind the launcher's app lock. */
    private static void launch(android.view.View v, AppInfo app) {
        // The start is handed over as a callback, so the activity starts only if openComponent
        // runs it.
        Launcher.getLauncher(v.getContext()).openComponent(app.componentName, () -> v.getContext().startActivity(app.intent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((BubbleTextView) holder.itemView).applyFromAppInfo(apps.getShownApps().get(position));
    }

    @Override
    public int getItemCount() {
        // This is the same list that onBindViewHolder indexes, so every bound position falls
        // inside it.
        return apps.getShownApps().size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(BubbleTextView itemView) {
            super(itemView);
        }
    }
}

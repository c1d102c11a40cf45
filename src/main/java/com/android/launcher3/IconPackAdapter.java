/*
 * Backs a RecyclerView with the installed icon packs plus one extra row at the end. The
 * constructor loads the packs once through IconPackManager and sorts them by label, so the list is
 * fixed for the adapter's life. Every row is a centred TextView. Binding uses the view type to
 * tell the final store-search row from a pack row, whose click stores that pack's package name as
 * the icon-pack pref.
 */
package com.android.launcher3;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import projekt.launcher.App;
import projekt.launcher.R;

/**
 * The home screen's icon-pack panel: one row per installed icon pack, by label, and a last row that
 * searches the store for more. Tapping a pack makes it the launcher's icon pack.
 */
public final class IconPackAdapter extends RecyclerView.Adapter<IconPackAdapter.Holder> {
    /** Whoever set up the panel. */
    public interface SelectionListener {
    }

    public final Context context;
    public final SelectionListener selectionListener;
    public final List<IconPackManager.IconPackInfo> packs;

    public IconPackAdapter(Context context, SelectionListener selectionListener) {
        this.context = context;
        this.selectionListener = selectionListener;
        IconPackManager manager = new IconPackManager(context);
        manager.loadIconPacks();
        // values() is a view of the manager's HashMap in no set order, so it is copied into a list
        // that can be sorted.
        packs = new ArrayList<>(manager.iconPacks.values());
        // String.valueOf turns a null label into "null", so sorting never throws on it.
        packs.sort((a, b) -> String.valueOf(a.label).compareToIgnoreCase(String.valueOf(b.label)));
    }

    @Override
    public int getItemCount() {
        // One position beyond the packs for the last row; with no packs installed the list shows
        // only that row.
        return packs.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 packs, positions 0 to 2 are packs (type 0) and position 3 is the extra row (type
        // 1).
        return position == packs.size() ? IconPackListener.ITEM_TYPE : 0;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // Padding scales with screen density: a 480 dpi screen gives 24 px on each side.
        int padding = context.getResources().getDisplayMetrics().densityDpi / 20;
        view.setPadding(padding, padding, padding, padding);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        TextView view = (TextView) holder.itemView;
        if (getItemViewType(position) == IconPackListener.ITEM_TYPE) {
            view.setText(R.string.icon_pack_get_more);
            // Views are recycled, so a row that showed a pack's icon before must lose it here.
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            view.setOnClickListener(new IconPackListener());
            return;
        }
        IconPackManager.IconPackInfo pack = packs.get(position);
        view.setText(pack.label);
        view.setCompoundDrawablesWithIntrinsicBounds(null, pack.icon, null, null);
        // The lambda captures this row's pack, and a recycled view gets a fresh listener on each
        // bind.
        view.setOnClickListener(v -> App.Companion.getPrefs().setIconPack(pack.packageName));
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public Holder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /** The last row: searches the store for icon packs (LauncherActionRunnable action 18). */
    public final class IconPackListener implements View.OnClickListener {
        public static final int ITEM_TYPE = 1;
        public final IconPackAdapter outer = IconPackAdapter.this;

        @Override
        public void onClick(View view) {
            new LauncherActionRunnable(this, 18).run();
        }
    }
}

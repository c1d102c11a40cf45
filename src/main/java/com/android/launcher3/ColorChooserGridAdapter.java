/*
 * Binds one circle per preset colour into a RecyclerView and tracks a single selected index. A tap
 * goes through select, which redraws the check marks, copies the colour onto the custom ARGB page
 * when the dialog has one, and enables Done. The colour then either goes to the callback at once
 * or waits for Done to read it through getSelectedColor.
 */
package com.android.launcher3;

import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.color.view.ColorCircleView;

import kotlin.jvm.functions.Function2;
import projekt.launcher.R;

/** The preset colours of the colour chooser; a tap selects one and shows it on the custom page. */
public final class ColorChooserGridAdapter<D extends Dialog> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final D dialog;
    private final int[] colors;
    private final boolean waitForPositiveButton;
    private final Function2<? super D, ? super Integer, ?> callback;
    /**
     * -1 marks that no preset is selected.
     */
    private int selectedIndex = -1;

    public ColorChooserGridAdapter(D dialog, int[] colors, Integer initialSelection,
            boolean waitForPositiveButton, Function2<? super D, ? super Integer, ?> callback) {
        this.dialog = dialog;
        this.colors = colors;
        this.waitForPositiveButton = waitForPositiveButton;
        this.callback = callback;
        // The first matching preset wins. With colors {red, green, green} and initialSelection
        // green, the index becomes 1; a null selection skips the loop and leaves -1.
        for (int i = 0; initialSelection != null && i < colors.length; i++) {
            if (colors[i] == initialSelection) {
                selectedIndex = i;
                break;
            }
        }
    }

    /** The selected preset, or null before one is chosen. */
    public Integer getSelectedColor() {
        return selectedIndex >= 0 ? colors[selectedIndex] : null;
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.md_color_grid_item, parent, false);
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {};
        // The position is read at click time, not bind time, because items can move after binding;
        // select ignores NO_POSITION, which is what the holder reports during a pending layout.
        view.setOnClickListener(v -> select(holder.getAdapterPosition()));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int color = colors[position];
        ((ColorCircleView) holder.itemView.findViewById(R.id.color_view)).setColor(color);
        ImageView check = holder.itemView.findViewById(R.id.icon);
        // Only the selected cell shows its check. White (luminance 1.0) gets a black check, and
        // pure blue (about 0.07) gets a white one.
        check.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
        // the check mark stays readable on light colours
        check.setColorFilter(ColorUtils.calculateLuminance(color) > 0.5 ? Color.BLACK : Color.WHITE);
    }

    public void select(int position) {
        if (position == RecyclerView.NO_POSITION) return;
        selectedIndex = position;
        // Redraws every cell so the previously checked one loses its mark.
        notifyDataSetChanged();
        // ColorChooserViews looks up the ARGB views with non-null assertions, so it is built only
        // when that page is in the dialog.
        if (dialog.findViewById(R.id.colorArgbPage) != null) {
            new ColorChooserViews(dialog).setColor(colors[position]);
        }
        ColorChooserUtils.INSTANCE.setPositiveEnabled(dialog, true);
        if (!waitForPositiveButton) callback.invoke(dialog, colors[position]);
    }
}

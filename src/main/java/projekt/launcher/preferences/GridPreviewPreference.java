/*
 * setGrid stores rows and columns and calls notifyChanged, which makes the list bind the
 * preference again. onBindViewHolder then puts a new GridView, built from the stored sizes, into
 * the container. GridView keeps the sizes it was built with, measures itself to the full width and
 * a height of rows cells, and draws a centred dot in each cell. setActive and setPreviewEnabled
 * only change whether the preview can be selected.
 */
package projekt.launcher.preferences;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import projekt.launcher.R;

/**
 * A picture of a home-screen grid: one icon spot for each cell of rows x columns. The grid page
 * sets its size from the stored sizes and again on each slider move.
 */
public class GridPreviewPreference extends Preference {
    /**
     * Both start at 1, so a preview bound before setGrid draws a single cell.
     */
    private int rows = 1;
    private int columns = 1;

    public GridPreviewPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.widget_preview_container);
    }

    /** Shows a grid of the given rows and columns. */
    public void setGrid(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        notifyChanged();
    }

    /** A disabled preview takes no taps. */
    public void setPreviewEnabled(boolean enabled) {
        setSelectable(enabled);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        LinearLayout container = (LinearLayout) holder.findViewById(R.id.widget_preview_container);
        // The holder's views can be reused across binds, so the old GridView is removed first;
        // otherwise every bind would add another grid.
        container.removeAllViews();
        container.addView(new GridView(getContext(), rows, columns),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Draws one round icon spot in each cell; a cell is at most 48dp wide. */
    static final class GridView extends View {
        final int rows;
        final int columns;
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        GridView(Context context, int rows, int columns) {
            super(context);
            this.rows = rows;
            this.columns = columns;
            paint.setColor(context.getColor(R.color.settings_icon_color));
        }

        float cellSize(int width) {
            // Takes the smaller of an equal share of the width and 48dp. At 1080px wide with 5
            // columns and density 3, width / 5 = 216 and 48 × 3 = 144, so each cell is 144px.
            return Math.min((float) width / columns, 48 * getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height follows the cell size, so 4 rows of 144px measure 576px; only the spec's
            // size is used, whatever its mode.
            setMeasuredDimension(width, Math.round(cellSize(width) * rows));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cell = cellSize(getWidth());
            // Centres the block of cells: in the example above, (1080 − 144 × 5) / 2 leaves a
            // 180px margin on each side.
            float left = (getWidth() - cell * columns) / 2;
            for (int row = 0; row < rows; row++) {
                for (int column = 0; column < columns; column++) {
                    // Each dot sits at the centre of its cell with a radius of 35% of the cell, so
                    // neighbouring dots leave a gap of 30% of a cell.
                    canvas.drawCircle(left + cell * (column + 0.5f), cell * (row + 0.5f), cell * 0.35f, paint);
                }
            }
        }
    }

    /** An active preview takes taps (see setPreviewEnabled). */
    public void setActive(boolean active) {
        setPreviewEnabled(active);
    }
}

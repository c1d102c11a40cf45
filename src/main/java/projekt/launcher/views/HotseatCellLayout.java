/*
 * A plain View that draws its own dots. pageCount and activePage are set from outside through
 * setPageCount and setScrollPosition, and each setter redraws only when its value changes. When
 * attached, it looks up the dock pager in the same window by id and stores itself in the pager's
 * hotseatPage field.
 */
package projekt.launcher.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import projekt.launcher.R;

/** The dock's page indicator: one dot a page, the current one opaque. */
public class HotseatCellLayout extends View implements com.android.launcher3.pageindicators.PageIndicator {
    public enum Mode { HOTSEAT }

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int pageCount;
    public int activePage;
    public Mode mode = Mode.HOTSEAT;

    public HotseatCellLayout(Context context) {
        this(context, null);
    }

    public HotseatCellLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    /** Follows the dock pager that the home layout holds beside it. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        View pager = getRootView().findViewById(R.id.hotseat_pages);
        // The instanceof check also covers a missing pager, because null is never an instance of
        // any type.
        if (pager instanceof HotseatPagedView) {
            ((HotseatPagedView) pager).hotseatPage = this;
        }
    }

    public void setPageCount(int count, Mode mode) {
        // The mode is stored on every call, but only a change of count triggers a redraw.
        this.mode = mode;
        if (pageCount != count) {
            pageCount = count;
            invalidate();
        }
    }

    /** The page whose start is nearest the scroll position becomes the active dot. */
    public void setScrollPosition(int scrollX, int pageWidth) {
        // Rounding picks the nearest page: with pages 1000px wide, scrollX 1499 gives 1.499 and
        // page 1, while 1500 gives page 2. A zero or negative width falls back to page 0.
        int page = pageWidth > 0 ? Math.round(scrollX / (float) pageWidth) : 0;
        if (activePage != page) {
            activePage = page;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is a quarter of the height, so each dot is half as tall as the view; dot
        // centres are four radii apart.
        float radius = getHeight() / 4f;
        float step = radius * 4;
        // Centres the row of dots. For a 100px-high view the radius is 25 and the step 100, so
        // three pages on a 600px width start at (600 − 200) / 2 = 200, giving dots at 200, 300 and
        // 400. With no pages the loop draws nothing.
        float x = (getWidth() - step * (pageCount - 1)) / 2f;
        for (int i = 0; i < pageCount; i++, x += step) {
            // Inactive dots are drawn at alpha 96 out of 255.
            paint.setAlpha(i == activePage ? 255 : 96);
            canvas.drawCircle(x, getHeight() / 2f, radius, paint);
        }
    }

    /** The dots follow the scroll without animations of their own; a running fade of the view stops. */
    @Override
    public void pauseAnimations() {
        animate().cancel();
    }
}

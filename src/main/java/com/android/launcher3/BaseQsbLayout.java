/*
 * Base search bar view that measures to the width a subclass picks, draws its own
 * rounded-rectangle background in qsbColor and can render a matching shadow bitmap. The corner
 * radius depends on the qsb_new_style preference: half the height for a pill, otherwise 4 dp. The
 * flag is read at construction and updated when onSharedPreferenceChanged reports that key, which
 * also triggers a redraw. A mic view, when the layout has one, starts voice search on click.
 */
package com.android.launcher3;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.speech.RecognizerIntent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import projekt.launcher.App;
import projekt.launcher.R;

/**
 * A search bar of the launcher: a rounded bar in the colour it is given, fully round in the new
 * style ("qsb_new_style"), with a voice search icon. Its width is the one the subclass gives.
 */
public abstract class BaseQsbLayout extends FrameLayout implements View.OnClickListener,
        SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Black at alpha 0x44, about 27% opaque, used as the colour of the shadow under the bar.
     */
    private static final int SHADOW_COLOR = 0x44000000;

    public final StatefulLauncher launcher;
    /** Paints the bar and, at the shadow's alpha, its shadow. */
    public final Paint searchBar = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public int qsbColor;
    public boolean newStyle;

    public BaseQsbLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        launcher = StatefulLauncher.getLauncher(context);
        newStyle = App.getAppPrefs().getBoolean("qsb_new_style", false);
        // FrameLayout skips onDraw by default; clearing this flag lets the bar background in
        // onDraw be painted.
        setWillNotDraw(false);
    }

    /** The width of the bar in a parent of the given width. */
    public abstract int getAvailableWidth(int parentWidth);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Clamped at zero so a negative width from a subclass can't reach the measure spec; for a
        // parent of 1080 px the bar gets exactly what getAvailableWidth(1080) returns.
        int width = Math.max(0, getAvailableWidth(MeasureSpec.getSize(widthMeasureSpec)));
        // EXACTLY fixes this view at that width, while the height spec passes through unchanged.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    public void setQsbColor(int color) {
        qsbColor = color;
        invalidate();
    }

    public float getCornerRadius() {
        // The new style gives a pill, so a 48 px bar gets radius 24; the old style is 4 dp, which
        // is 12 px at density 3.
        return newStyle ? getHeight() / 2f : 4 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The colour is set on every draw because searchBar is shared with drawShadow, where its
        // alpha, taken from qsbColor, scales the shadow.
        searchBar.setColor(qsbColor);
        float radius = getCornerRadius();
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, searchBar);
        // Children such as the mic icon are drawn after onDraw, so they appear over the bar.
        super.onDraw(canvas);
    }

    /** The bar's shape filled with the colour, with a shadow blurred by blurRadius, keyShadowOffset lower. */
    public Bitmap createShadowBitmap(float blurRadius, float keyShadowOffset, int color) {
        // The margin makes room for both the blur and the offset: blur 6 with offset 2.5 gives 9
        // px per side; width and height are at least 1 so the bitmap can be created before layout.
        int margin = (int) Math.ceil(blurRadius + keyShadowOffset);
        int width = Math.max(1, getWidth()) + 2 * margin;
        int height = Math.max(1, getHeight()) + 2 * margin;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // The filled shape casts the shadow, shifted down by keyShadowOffset and blurred by
        // blurRadius.
        paint.setShadowLayer(blurRadius, 0, keyShadowOffset, SHADOW_COLOR);
        float radius = getCornerRadius();
        new Canvas(bitmap).drawRoundRect(margin, margin, width - margin, height - margin, radius, radius, paint);
        return bitmap;
    }

    /** Draws the shadow bitmap centred on the bar, at the alpha of searchBar. */
    public void drawShadow(Bitmap shadow, Canvas canvas) {
        // Centring shifts the bitmap back by its margin: a 200 px bar with a 218 px shadow is
        // drawn at x = -9.
        canvas.drawBitmap(shadow, (getWidth() - shadow.getWidth()) / 2f,
                (getHeight() - shadow.getHeight()) / 2f, searchBar);
    }

    /** The icon of the app that does voice search, null when there is none. */
    public Drawable getMicDrawable() {
        PackageManager pm = getContext().getPackageManager();
        // Null when no activity handles the voice web search action.
        ResolveInfo info = pm.resolveActivity(new Intent(RecognizerIntent.ACTION_WEB_SEARCH), 0);
        return info == null ? null : info.loadIcon(pm);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The mic view is optional; a layout without R.id.mic_icon simply has no click target.
        View mic = findViewById(R.id.mic_icon);
        if (mic != null) {
            mic.setOnClickListener(this);
        }
    }

    /** A tap on the voice icon starts voice search. */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mic_icon) {
            try {
                // NEW_TASK lets the start work from any context; when no handler exists, the
                // exception is swallowed and the tap does nothing.
                getContext().startActivity(new Intent(RecognizerIntent.ACTION_WEB_SEARCH)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Only the style key matters; the new value is read again and the bar is redrawn with its
        // new radius.
        if ("qsb_new_style".equals(key)) {
            newStyle = sharedPreferences.getBoolean(key, false);
            invalidate();
        }
    }
}

package projekt.launcher.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.core.graphics.ColorUtils;

import com.android.launcher3.Insettable;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.AppListUtils;
import com.android.launcher3.MathUtils;
import com.android.launcher3.ResourceUtils;
import com.android.launcher3.GlowColorHelper;
import com.android.launcher3.StatefulLauncher;

import projekt.launcher.App;

/**
 * Draws a glow at the bottom of the screen, configured from the launcher preferences.
 */
public class PassiveGlowView extends View implements Insettable, SharedPreferences.OnSharedPreferenceChangeListener {

    public final int maxSize;

    // The gradient bitmap drawn at the top of the glow.
    public final Bitmap glowBitmap;

    // rules
    public boolean enabled;
    /**
     * The middle gradient stop takes the top color by default only below Android M.
     */
    public boolean customGradient = !AppListUtils.isAtLeastM;
    public float overflow;

    // colors
    public int topColor;
    public int glowAlpha;
    public int bottomColor;
    /** The drawer's scrim, drawn under the glow: with the custom glow on, the drawer sets none of its own. */
    public int scrimColor;

    public final float minAlpha;

    // The progress of the glow from 0 -> 1.
    public float progress;

    public int width;
    public int height;

    public final Paint paint = new Paint();
    public final RectF glowRect = new RectF();
    public final RectF fillRect = new RectF();

    public final AccelerateInterpolator interpolator = new AccelerateInterpolator();

    public PassiveGlowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Launcher launcher = StatefulLauncher.getInstance(context);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        maxSize = AppListUtils.dpToPx(500, dm);
        int yMinSize = AppListUtils.dpToPx(2, dm);

        // Alpha-only strip, 2dp wide and 500dp tall, stretched to the full width at draw time. The
        // paint supplies its color.
        glowBitmap = Bitmap.createBitmap(yMinSize, maxSize, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(glowBitmap);

        Paint p = new Paint(Paint.DITHER_FLAG);
        p.setShader(new LinearGradient(
                0, 0, 0, maxSize,
                new int[]{0x00FFFFFF, GlowColorHelper.resolveInt(0xFFFFFFFF, 0xF2), 0xFFFFFFFF},
                new float[]{0f, 0.8f, 1f},
                Shader.TileMode.CLAMP));

        canvas.drawRect(0, 0, yMinSize, maxSize, p);

        boolean isPhone = launcher.getDeviceProfile().isPhone();
        // On non-phone profiles the fill never fades fully out: its alpha runs from 100 to 255.
        minAlpha = isPhone ? 0 : 100f;

        loadSettings();

        App.getPrefs().registerPrefsListener(this);
    }

    public final void loadSettings() {
        LauncherPrefs prefs = App.getPrefs();

        // An opacity of -1 or lower turns the glow off entirely.
        enabled = prefs.getGlowOpacity() > -1;
        final int accent = ResourceUtils.getDefaultGlowColor(getResources());
        bottomColor = GlowColorHelper.resolveInt(prefs.isCustomGradientGlowEnabled()
                ? prefs.sharedPrefs.getInt("pref_enable_custom_gradient_bottom_glow_color", -1) : -1, accent);
        topColor = GlowColorHelper.resolveInt(prefs.isCustomGradientGlowEnabled()
                ? prefs.sharedPrefs.getInt("pref_enable_custom_gradient_top_glow_color", -1) : -1, accent);
        // Overflow is the stored percent divided by 100, for example 150 becomes 1.5. It is 1 when
        // the custom gradient is off or the stored value is -1.
        overflow = (prefs.isCustomGradientGlowEnabled()
                ? prefs.sharedPrefs.getInt("pref_glow_overflow", 100) : -1) != -1
                ? (prefs.isCustomGradientGlowEnabled()
                ? prefs.sharedPrefs.getInt("pref_glow_overflow", 100)
                : -1) / 100f : 1;

        // glowColor
        int drawerOpacity = prefs.getDrawerOpacity();
        // Drawer opacity is a percent scaled to 0-255: 100 gives 255 and 50 gives 127.
        if (drawerOpacity > -1) {
            int bg = prefs.getDrawerBackgroundColor();
            glowAlpha = GlowColorHelper.resolveInt(bg, drawerOpacity * 255 / 100);
        } else if (enabled) {
            glowAlpha = GlowColorHelper.resolveInt(glowAlpha, prefs.getGlowOpacity() * 255 / 100);
        }
        scrimColor = drawerScrim(prefs);
    }

    /** The drawer's scrim: its background colour, at the drawer opacity where a custom background sets one. */
    public static int drawerScrim(LauncherPrefs prefs) {
        int opacity = prefs.getDrawerOpacity();
        return opacity > -1 ? GlowColorHelper.resolveInt(prefs.getDrawerBackgroundColor(), opacity * 255 / 100)
                : prefs.getDrawerBackgroundColor();
    }

    public final void updateGradient() {
        // The center sits 5% below the view and the radius is 5% past the larger side. For
        // 1080x400, the radius is 1134 and the ratio is about 0.65, so the bottom color holds up
        // to that point.
        float radius = Math.max(height, width) * 1.05f;
        float centerSolidRatio = (radius - height) / radius;
        int bottom = GlowColorHelper.withAlpha(glowAlpha, bottomColor);
        int top = GlowColorHelper.withAlpha(glowAlpha, topColor);
        Shader glowShader = new RadialGradient(
                width * 0.5f, height * 1.05f, /* center */
                radius, /* radius */
                new int[]{
                        bottom,
                        customGradient ? top : bottom,
                        top
                },
                new float[]{
                        0f,
                        centerSolidRatio,
                        1f},
                Shader.TileMode.CLAMP);
        paint.setShader(glowShader);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (!enabled) return;
        // The linear gradient at the top of the glow. The backing bitmap is
        // min size, so
        // scale it up to fill the screen.
        // How much of the screen is occupied by the gradient (from 0 -> 1)
        float heightPct = MathUtils.clamp(1f, 0.29f * overflow, progress * (customGradient ? 0.85f : 1f), 0.29f * overflow);
        float heightPx = (1f - heightPct) * height;

        // The top edge of the gradient
        float gradientTop = heightPx - maxSize * heightPct;

        // The end result is the range (minAlpha, 255).
        float fillAlpha = minAlpha + ((255 - minAlpha) * interpolator.getInterpolation(progress));
        paint.setAlpha((int) (fillAlpha));
        canvas.drawColor(ColorUtils.setAlphaComponent(scrimColor,
                (int) (Color.alpha(scrimColor) * interpolator.getInterpolation(progress))));

        // The transition point between the gradient and the rest of the screen
        float y0 = gradientTop + maxSize;
        // Both rects meet on this whole-pixel row, so the stretched strip and the fill share one
        // edge.
        float y0Floor = (float) Math.floor(y0);

        glowRect.set(0, gradientTop, width, y0Floor);
        fillRect.set(0, y0Floor, width, height);

        // The bitmap and the fill use the same paint, so both take the fill alpha and the radial
        // shader.
        canvas.drawBitmap(glowBitmap, null, glowRect, paint);

        canvas.drawRect(fillRect, paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        // RadialGradient rejects a radius of zero, so the gradient waits for a non-empty measure.
        if (width + height > 0) updateGradient();
    }

    @Override
    public final void setInsets(Rect insets) {
        // no-op
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        // Only glow- and drawer-related keys trigger a reload. Other keys are ignored.
        // Cleared preferences come with a null key: the launcher is recreated then.
        if (key == null) return;
        switch (key) {
            case "pref_enable_custom_gradient_bottom_glow_color", "pref_enable_custom_gradient_top_glow_color", "pref_drawer_opacity_level", "pref_glow_opacity",
                 "pref_enable_custom_drawer_background", "pref_enable_custom_gradient_glow", "pref_glow_overflow", "pref_custom_drawer_background_color" -> {
                loadSettings();
                if (width + height > 0) updateGradient();
                invalidate();
            }
        }
    }
}

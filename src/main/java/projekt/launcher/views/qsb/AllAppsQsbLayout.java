/*
 * Search bar shown above the all-apps list. It picks its icon and tint from launcher preferences
 * and from whether the Sesame bridge is connected, moves itself and the hotseat search bar when
 * window insets change, and fades in a drop shadow as the apps list scrolls. setAppsContainerView
 * binds the list, pads it to make room for the bar and installs a scroll listener that feeds
 * setShadowAlpha, which draw then reads. A click opens Sesame search or inflates a fallback search
 * view as a child, which hideFallbackSearch can detach again. Preference and extracted-color
 * changes rerun updateSearchBar or setQsbColor.
 */
package projekt.launcher.views.qsb;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.BaseQsbLayout;
import com.android.launcher3.LauncherPrefs;
import com.android.launcher3.InsetsKeyListener;
import com.android.launcher3.GestureActions;
import com.android.launcher3.ColorExtractor;
import com.android.launcher3.allapps.AllAppsContainerView;
import com.android.launcher3.allapps.AllAppsRecyclerView;
import com.android.launcher3.allapps.TabAppList;
import com.android.launcher3.allapps.AllAppsContainerCallback;
import com.android.launcher3.ScrollPostRunnable;
import com.android.launcher3.AppListUtils;
import com.android.launcher3.ThemeAttributes;
import com.android.launcher3.AllAppsSearchHost;
import com.android.launcher3.QsbFocusListener;
import com.android.launcher3.TouchPoint;
import com.android.launcher3.ScrollAwareRecyclerView;

import ninja.sesame.lib.bridge.v1.SesameFrontend;
import ninja.sesame.lib.bridge.v1.SesameInitOnComplete;

import projekt.launcher.App;
import projekt.launcher.R;

public class AllAppsQsbLayout extends BaseQsbLayout implements
		AllAppsSearchHost, ColorExtractor.OnColorsChangedListener, AllAppsContainerCallback.Listener,
		InsetsKeyListener {

	public AllAppsContainerView allAppsContainerView;
	public AllAppsRecyclerView appsRecyclerView;

	/**
	 * When true, hideFallbackSearch leaves the fallback view attached instead of releasing it.
	 */
	public boolean keepFallbackView;
	public FallbackAppsSearchView fallbackSearchView;
	public TabAppList appList;

	/**
	 * Added only when Sesame is not yet connected at construction. Each callback unregisters
	 * itself, so after the first connect or disconnect it no longer runs.
	 */
	public SesameInitOnComplete conn = new SesameInitOnComplete() {
		@Override
		public void onConnect() {
			sesameEnabled = App.getPrefs().isSesameSearchEnabled();
			updateSearchBar();
			App.removeSesameInitCallback(this);
		}

		@Override
		public void onDisconnect() {
			sesameEnabled = false;
			App.removeSesameInitCallback(this);
		}
	};

	public boolean sesameEnabled;

	//shadow elements
	public static final int SCROLL_MIN = 0;
	/**
	 * Kept in 0..255 by setShadowAlpha; 0 means draw skips the shadow entirely.
	 */
	public int mShadowAlpha = 0;
	/**
	 * Created on the first draw that needs a shadow, and set back to null when qsb_new_style
	 * changes so that the next draw builds it again.
	 */
	public Bitmap mShadowBitmap;
	public final float initialTranslationY;
	public final float minTopOffset;

	public AllAppsQsbLayout(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
		setOnClickListener(this);

		initialTranslationY = getTranslationY();
		// Example: a translation of 40 with a top padding of 16 gives a minTopOffset of 24, which
		// onInsetsChanged subtracts from the top inset.
		minTopOffset = initialTranslationY - getPaddingTop();

		// If Sesame is already connected the preference is read now; otherwise conn reads it on
		// connect and refreshes the icon.
		if (!SesameFrontend.isConnected()) {
			App.sesameInitCallbacks.add(conn);
		} else {
			sesameEnabled = App.getPrefs().isSesameSearchEnabled();
		}

		// Routes preference changes to onSharedPreferenceChanged below.
		App.getPrefs().registerPrefsListener(this);
	}

	@Override
	public void onKeyPreIme(KeyEvent event) {
	}

	@Override
	public void hideFallbackSearch() {
		// The shadow is reset even when keepFallbackView keeps the fallback view attached.
		setShadowAlpha(SCROLL_MIN);
		if (!keepFallbackView) {
			if (fallbackSearchView != null) {
				fallbackSearchView.release();
				// Restores the click listener that onClick clears when it attaches the fallback
				// view in its last branch.
				setOnClickListener(this);
				removeView(fallbackSearchView);
				fallbackSearchView = null;
			}
		}
	}

	@Override
	public void onInsetsChanged(Rect insets) {
		MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
		// The margin is the top inset minus minTopOffset, but never below -initialTranslationY.
		// With a translation of 40 and a minTopOffset of 24, a top inset of 60 gives 36, and a top
		// inset of 0 gives max(-40, -24) = -24.
		lp.topMargin = Math.round(Math.max(-initialTranslationY, insets.top - minTopOffset));
		requestLayout();

		if (launcher.mDeviceProfile.isTablet()) {
			launcher.hotseatQsbTranslator.setTranslationY(0f);
		} else {
			// On phones the hotseat search bar moves down by the hotseat top plus this bar's new
			// top margin and height plus qsb_allapps_top_margin. In multi-window mode the bottom
			// inset is subtracted first.
			int usedHeight = HotseatQsbWidget.getHotseatTop(launcher, insets);
			if (launcher.isInMultiWindowModeCompat()) {
				usedHeight -= insets.bottom;
			}
			usedHeight += lp.topMargin + lp.height;
			float newTransY = usedHeight + getTopMargin();
			launcher.hotseatQsbTranslator.setTranslationY(newTransY);
		}
	}

	@Override
	public void onScrollStart() {
	}

	// parent width minus the horizontal padding of the apps list
	@Override
	public int getAvailableWidth(int parentWidth) {
		// On tablets this uses appsRecyclerView, so setAppsContainerView must run first. Example:
		// a parent width of 1080 with left and right paddings of 32 gives 1016.
		View target;
		int useParentWidth = parentWidth;
		int leftPad = 0;
		int rightPad = 0;

		if (launcher.mDeviceProfile.isTablet()) {
			target = appsRecyclerView;
			leftPad = appsRecyclerView.getPaddingLeft();
		} else {
			target = launcher.appsView.getRecyclerView();
			leftPad = target.getPaddingLeft();
		}
		rightPad = target.getPaddingRight();
		useParentWidth -= leftPad;
		useParentWidth -= rightPad;
		return useParentWidth;
	}

	@Override
	public void updateSearchBar() {
		LauncherPrefs prefs = App.getPrefs();

		ImageView g = findViewById(R.id.g_icon);
		ImageView mic = findViewById(R.id.mic_icon);

		// set google, sesame or local icon
		int icon = prefs.isColoredGSearchBarShown()
				? R.drawable.ic_qsb_google_colored
				: prefs.isOriginalGSearchBarShown()
				? R.drawable.ic_qsb_google_original
				: R.drawable.ic_qsb_google_monochrome;
		// The fallback preference defaults to true, but an enabled Sesame search overrides it. So
		// the local icon wins over Sesame, and Sesame wins over the Google variants.
		boolean useLocal = prefs.prefs.getBoolean("pref_use_fallback_search", true) && !sesameEnabled;
		if (useLocal) {
			icon = prefs.isColoredGSearchBarShown()
					? R.drawable.ic_qsb_local_colored
					: R.drawable.ic_qsb_local_monochrome;
		} else if (sesameEnabled) {
			icon = prefs.isColoredGSearchBarShown()
					? R.drawable.ic_qsb_sesame_colored
					: prefs.isOriginalGSearchBarShown()
					? R.drawable.ic_qsb_sesame_original
					: R.drawable.ic_qsb_sesame_monochrome;
		}
		g.setImageDrawable(getResources().getDrawable(icon, getContext().getTheme()));
		Drawable drawable = getMicDrawable();
		// If getMicDrawable returns null, the mic keeps whatever drawable it already shows.
		if (drawable != null) {
			mic.setImageDrawable(drawable);
		}

		// Handle icons tinting
		int color = -1;
		if (prefs.prefs.getBoolean("pref_drawer_qsb_color_toggle", false)) {
			color = prefs.prefs.getInt("pref_gicon_qsb_drawer_color", -1);
		} else if (prefs.isColoredGSearchBarShown()) {
			color = ThemeAttributes.getGoogleColor(prefs.context);
		}
		if (color == -1 && !prefs.isOriginalGSearchBarShown()) {
			color = ThemeAttributes.getThemeColor(getContext(), android.R.attr.textColorPrimary);
		}
		if (color != -1) {
			g.setColorFilter(color);
			mic.setColorFilter(color);
		} else {
			g.setColorFilter(null);
			mic.setColorFilter(null);
		}

		setQsbColor(App.getPrefs().getDrawerQsbColor());
		setVisibility(prefs.isDrawerSearchBarShown() ? VISIBLE : GONE);
	}

	@Override
	public void setAppsContainerView(AllAppsContainerView apps) {
		allAppsContainerView = apps;

		// Only the first tab's list is handed to the fallback search view.
		appList = apps.tabs[0].appList;

		apps.searchBarRegistry.register(this);
		AllAppsRecyclerView rv = apps.getAppsRecyclerView();

		// manipulate rv padding to make room for qsb
		int leftPadding = rv.getPaddingLeft();
		int rightPadding = rv.getPaddingRight();
		int bottomPadding = rv.getPaddingBottom();
		int height = getLayoutParams().height;
		Resources r = getResources();

		// Example: an extra padding of 24 px and a bar height of 48 px give a top padding of 24 +
		// 24 = 48.
		int topPadding = r.getDimensionPixelSize(R.dimen.all_apps_extra_search_padding) + (height / 2);
		rv.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

		rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// shadow follows the scroll position of the list
				int scrollAlpha = ((ScrollAwareRecyclerView) recyclerView).getScrollAlpha();
				setShadowAlpha(scrollAlpha);
			}
		});
		rv.setVerticalFadingEdgeEnabled(true);
		appsRecyclerView = rv;
	}

	public int getTopMargin() {
		return launcher.getResources().getDimensionPixelSize(R.dimen.qsb_allapps_top_margin);
	}

	@Override
	public void draw(Canvas canvas) {
		int alpha = mShadowAlpha;
		if (alpha > 0) {
			if (mShadowBitmap == null) {
				mShadowBitmap = createShadowBitmap(
						getResources().getDimension(R.dimen.hotseat_qsb_scroll_shadow_blur_radius),
						getResources().getDimension(R.dimen.hotseat_qsb_scroll_key_shadow_offset),
						0);
			}
			// The bar's alpha matches the shadow only while drawShadow runs and is reset to 255,
			// so super.draw paints it fully opaque.
			searchBar.setAlpha(alpha); // same alpha as shadow
			drawShadow(mShadowBitmap, canvas);
			searchBar.setAlpha(255);
		}
		super.draw(canvas);
	}

	public void setShadowAlpha(int alpha) {
		// Clamping, then invalidating only on a real change, avoids a redraw for every scroll
		// event that keeps the same alpha.
		alpha = AppListUtils.clampInt(alpha, SCROLL_MIN, 255);
		if (mShadowAlpha != alpha) {
			mShadowAlpha = alpha;
			invalidate();
		}
	}

	@Override
	public void postScrollUpdate() {
		post(new ScrollPostRunnable(this, this, 3));
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with the removal in onDetachedFromWindow, so the extractor never holds a detached
		// bar.
		ColorExtractor.getInstance(getContext()).addListener(this);
		setQsbColor(App.getPrefs().getDrawerQsbColor());
		updateSearchBar();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// super.onClick runs for every view, but only clicks on this bar go on to open a search.
		if (v != this) {
			return;
		}
		if (sesameEnabled) {
			GestureActions.openSesameSearch();
		} else if (AppListUtils.isAtLeastN && !App.getPrefs().prefs.getBoolean("pref_use_fallback_search", true)) {
			TouchPoint point = new TouchPoint(this, true);
			if (launcher.getHotseat().isPointInside(point.getX(), point.y)) {
				SharedPreferences devicePrefs = AppListUtils.getDevicePrefs(getContext());
				devicePrefs.edit().putInt("key_hotseat_qsb_tap_count", devicePrefs.getInt("key_hotseat_qsb_tap_count", 0) + 1).apply();
			} else {
				if (fallbackSearchView == null) {
					fallbackSearchView = (FallbackAppsSearchView) launcher.getLayoutInflater().inflate(R.layout.all_apps_google_search_fallback, this, false);
					fallbackSearchView.bindViews(this, appList, appsRecyclerView);
					fallbackSearchView.setOnFocusChangeListener(new QsbFocusListener(this));

					addView(fallbackSearchView);
				}
				fallbackSearchView.setVisibility(VISIBLE);
				fallbackSearchView.show();
			}
		} else {
			if (fallbackSearchView == null) {
				// In this branch (fallback preference on, or older Android) the bar stops taking
				// clicks while the fallback view is attached; hideFallbackSearch restores the
				// listener.
				setOnClickListener(null);
				fallbackSearchView = (FallbackAppsSearchView) launcher.getLayoutInflater().inflate(R.layout.all_apps_google_search_fallback, this, false);
				fallbackSearchView.allAppsContainer = allAppsContainerView;
				fallbackSearchView.bindViews(this, appList, appsRecyclerView);
				addView(fallbackSearchView);
			}
			fallbackSearchView.show();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		ColorExtractor.getInstance(getContext()).removeListener(this);
		super.onDetachedFromWindow();
		// Removes conn in case Sesame never connected while the bar was attached.
		App.removeSesameInitCallback(conn);
	}

	@Override
	public void onExtractedColorsChanged(ColorExtractor colorExtractor) {
		setQsbColor(App.getPrefs().getDrawerQsbColor());
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		View.inflate(getContext(), R.layout.qsb_hotseat_content, this);
		// account for statusbar height
		int statusBarResourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();

		lp.topMargin += getResources()
				.getDimensionPixelSize(statusBarResourceId > 0 ? statusBarResourceId : R.dimen.status_bar_height);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		super.onSharedPreferenceChanged(sharedPreferences, key);
		// Cleared preferences come with a null key: the launcher is recreated then.
		if (key == null) return;
		switch (key) {
			case "qsb_new_style":
				// clear shadow
				mShadowBitmap = null;
				invalidate();
				break;
			case "pref_show_drawer_search_bar":
			case "pref_show_search_bar_colored_g":
			case "pref_show_search_bar_original_g":
			case "pref_gicon_qsb_drawer_color":
			case "pref_drawer_qsb_color_toggle":
			case "pref_drawer_qsb_color":
				updateSearchBar();
				break;
			// This case has no break, so after the Sesame flag is refreshed it falls through to
			// updateSearchBar.
			case "pref_enable_sesame_search":
				sesameEnabled = App.getPrefs().isSesameSearchEnabled();
			case "pref_use_fallback_search":
				updateSearchBar();
				break;
		}
	}

	@Override
	public int getBottomInset() {
		return launcher.mDeviceProfile.insets.bottom;
	}

	@Override
	public void resetFallbackSearch() {
		if (fallbackSearchView != null) {
			// Clears the fallback search state without detaching the view; it does nothing if no
			// fallback view exists.
			fallbackSearchView.searchController.reset();
		}
	}
}

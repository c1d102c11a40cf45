/*
 * Static helpers for a launcher. They cover API-level flags, unit and text-size maths, mapping
 * points between a view and its ancestors, package and intent queries, preference styling, and a
 * JSON round trip of drawer folders and tabs through the app preferences. The two point-mapping
 * methods reuse the static tempPoint and matrix fields, so one call's scratch values are only
 * valid until the next call. saveDrawerTabs writes tabs with getFilteredGson, and getDrawerTabs
 * reads them back, rebuilding each shortcut's launch intent from its stored component name.
 * restartLauncher schedules a relaunch alarm before forceRestart ends the process, and that order
 * is what brings the launcher back.
 */
package com.android.launcher3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.WallpaperManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;
import android.os.TransactionTooLargeException;
import android.os.UserHandle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TtsSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.preference.Preference;

import com.android.launcher3.compat.LauncherAppsCompat;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.preferences.ProListPreference;
import projekt.launcher.providers.DrawerFolderInfo;
import projekt.launcher.utils.CustomAppFilter;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.ActionBar;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;

public final class AppListUtils {

    public static final boolean isAtLeastS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    public static final boolean isAtLeastR = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    public static final boolean isAtLeastQ = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    /** Adaptive icons, whose shape the launcher can override, came with Android 8.0. */
    public static final boolean iconShapeSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    /** Without adaptive icons the icon shape settings are left as inflated. */
    public static final boolean OVERRIDE_DISABLED = !iconShapeSupported;
    public static final boolean isAtLeastP = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    /** isAtLeastP, under the name the gesture settings read it by. */
    public static final boolean atLeastP = isAtLeastP;
    public static final boolean isAtLeastOMr1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1;
    public static final boolean isAtLeastO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    public static final boolean isAtLeastNMr1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1;
    public static final boolean isAtLeastN = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    public static final boolean isAtLeastM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    public static final boolean isAtLeastLMr1 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1;
    /**
     * A constant true flag, for settings that are on at every API level.
     */
    public static final boolean isAlwaysEnabled = true;
    /** java.util.stream is there from API 24 on. */
    public static final boolean supportsStreams = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    /**
     * Matches both "userdebug" and "debug" build types through contains(), and "eng" only exactly,
     * so a "user" build gives false.
     */
    public static final boolean isDebugBuild = Build.TYPE.toLowerCase(Locale.ROOT).contains("debug") ||
            Build.TYPE.toLowerCase(Locale.ROOT).equals("eng");
    /**
     * Used by trimWhitespace, which replaces the whole match with group 1, the text captured
     * between the leading and trailing whitespace classes.
     */
    public static final Pattern TRIM_PATTERN = Pattern.compile("^[\\s|\\p{javaSpaceChar}]*(.*)[\\s|\\p{javaSpaceChar}]*$");

    /**
     * Scratch point shared by mapPointToAncestor and mapCoordinatesFromAncestor, and written by
     * both; a caller must read its result before another mapping call starts.
     */
    public static final float[] tempPoint = new float[2];
    /**
     * Accumulates the descendant-to-root transform in mapCoordinatesFromAncestor; it is reset at
     * the start of each call.
     */
    public static final android.graphics.Matrix descendantMatrix = new android.graphics.Matrix();
    /**
     * Receives the inverse of descendantMatrix so a root point can be mapped back into descendant
     * coordinates.
     */
    public static final android.graphics.Matrix inverseMatrix = new android.graphics.Matrix();

    /**
     * Shared pool for background work, built once when the class loads.
     */
    public static final ThreadPoolExecutor backgroundExecutor;

    static {
        // Pool sizes scale with the cores seen at class load; with 4 cores the core size is 5 and
        // the maximum is 9.
        int numberOfCPUCores = Runtime.getRuntime().availableProcessors();
        backgroundExecutor = new ThreadPoolExecutor(
                // 1 more than the number of CPUs
                numberOfCPUCores + 1,
                // Double the number of CPUs plus 1
                (numberOfCPUCores * 2) + 1,
                // The timeout duration for threads when threads aren't in use
                1, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>()
        );
    }

    /**
     * Each entry of IconPackManager.ICON_PACK_ACTIONS is used as an Intent action, not a
     * category. The result is every MAIN/LAUNCHER activity of any package that answers one of
     * those actions, and it is empty when none do.
     */
    public static List<ResolveInfo> queryLauncherResolveInfos(
            Context context) {

        List<ResolveInfo> rList = new ArrayList<>();
        List<ResolveInfo> rawList = new ArrayList<>();
        // Can hold the same package more than once when it answers several actions; only
        // membership is checked below.
        List<String> packageNames = new ArrayList<>();
        // Each action is queried separately and the results are appended, so a package matching
        // two actions adds two entries.
        for (String action : IconPackManager.ICON_PACK_ACTIONS) {
            Intent intent = new Intent(action);
            rawList.addAll(context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_META_DATA));
        }
        for (ResolveInfo rInfo : rawList) {
            packageNames.add(rInfo.activityInfo.packageName);
        }
        // Second pass: every launchable activity on the device, kept only when its package
        // answered an icon-pack action.
        Intent main = new Intent(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> rInfoList = context.getPackageManager()
                .queryIntentActivities(main, PackageManager.GET_META_DATA);
        for (ResolveInfo rInfo : rInfoList) {
            if (packageNames.contains(rInfo.activityInfo.packageName)) {
                rList.add(rInfo);
            }
        }
        return rList;
    }

    public static int spToPx(float sp, DisplayMetrics dm) {
        // Rounds to the nearest pixel; at a scaled density of 2.0, 9.3 sp gives 18.6 and returns
        // 19.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, dm));
    }

    public static SharedPreferences getDevicePrefs(Context context) {
        // A private preferences file kept apart from the one behind App.getPrefs().
        return context.getSharedPreferences("projekt.launcher.device.prefs", Context.MODE_PRIVATE);
    }

    public static void closeQuietly(Closeable closeable) {
        // A null argument is a no-op, and an IOException from close() is swallowed, so this never
        // throws for either case.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void performHapticIfEnabled() {
        // Off unless the "gesture_haptic" preference was set to true.
        if (App.getPrefs().prefs.getBoolean("gesture_haptic", false)) {
            // FLAG_IGNORE_VIEW_SETTING makes the feedback play even when the drag layer has
            // haptics turned off; it needs a live launcher and drag layer from LauncherAccessor.
            LauncherAccessor.get().launcher.dragLayer.performHapticFeedback(
                    HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
    }

    public static void copyTextViewText(View view) {
        // Anything that is not a TextView, empty text or a missing clipboard service ends the call
        // with no clip and no toast.
        if (!(view instanceof TextView)) return;

        CharSequence text = ((TextView) view).getText();
        if (text == null || text.length() == 0) return;

        ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) return;
        // The view's hint, which may be null, becomes the clip label, and the toast only shows
        // after the clip is set.
        clipboard.setPrimaryClip(ClipData.newPlainText(((TextView) view).getHint(), text));
        Toast.makeText(view.getContext(), view.getContext().getString(R.string.fingerprint_toast_copied), Toast.LENGTH_SHORT).show();
    }

    public static void showGetPlusDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.home_category_get_plus_dialog_title);
        builder.setMessage(R.string.home_category_get_plus_dialog_summary);
        builder.setCancelable(true);
        // The positive and negative buttons get the activity and code 0 for their listeners, and
        // the neutral button only dismisses.
        builder.setPositiveButton(R.string.home_category_get_plus_play,
                new ClickActionListener(activity, 0));
        builder.setNegativeButton(R.string.home_category_get_plus_iap,
                new PurchaseClickListener(activity, 0));
        builder.setNeutralButton(android.R.string.cancel, DialogActions.DISMISS);
        builder.create().show();
    }

    public static String trimWhitespace(CharSequence in) {
        // Null in, null out; otherwise the result comes from TRIM_PATTERN's first group.
        if (in == null) {
            return null;
        }
        return TRIM_PATTERN.matcher(in).replaceAll("$1");
    }

    public static int compareLong(long lhs, long rhs) {
        // Comparing instead of subtracting keeps the sign right where lhs - rhs would overflow a
        // long.
        return lhs < rhs ? -1 : (lhs == rhs ? 0 : 1);
    }

    /**
     * Maps a point given in descendant coordinates into root coordinates, in place, and returns
     * the product of scaleX over every view walked; views scaled 0.5 and 2 give 1.
     */
    public static float mapPointToAncestor(
            final View descendant, final View root, final int[] pointInDescendant, final boolean includeRootScroll) {

        // Works on float copies so fractional results from view matrices survive until the final
        // rounding.
        tempPoint[0] = pointInDescendant[0];
        tempPoint[1] = pointInDescendant[1];

        float ratio = 1f;
        View v = descendant;
        // The walk stops at root, which is never transformed itself, or when the chain runs out
        // before reaching it.
        while (v != root && v != null) {
            // The descendant's own scroll is subtracted only when includeRootScroll is true; every
            // other view walked always has its scroll subtracted.
            if (v != descendant || includeRootScroll) {
                tempPoint[0] -= v.getScrollX();
                tempPoint[1] -= v.getScrollY();
            }
            // Applies the view's own transform (scale, rotation, translation) before adding its
            // position in its parent.
            v.getMatrix().mapPoints(tempPoint);
            tempPoint[0] += v.getLeft();
            tempPoint[1] += v.getTop();
            ratio *= v.getScaleX();
            try {
                // A parent that is not a View, such as the top of the hierarchy, throws here and
                // ends the walk with the point mapped that far.
                v = (View) v.getParent();
            } catch (ClassCastException ex) {
                break;
            }
        }

        // Rounds back into the caller's array, so the input is overwritten with the result.
        pointInDescendant[0] = Math.round(tempPoint[0]);
        pointInDescendant[1] = Math.round(tempPoint[1]);
        return ratio;
    }

    public static boolean isTabletDevice() {
        LauncherInstanceHolder accessor = LauncherAccessor.get();
        // With no launcher instance or no device profile the device counts as a phone.
        if (accessor != null && accessor.launcher !=null) {
            DeviceProfile profile = accessor.launcher.getDeviceProfile();
            if (profile != null) {
                return profile.isTablet();
            }
        }
        return false;
    }

    public static boolean needsDockUpdate(Context context) {
        // An uninstalled dock package keeps versionCode at 1, so it counts as needing an update
        // whenever the resource value is above 1.
        int versionCode = 1;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pInfo = pm.getPackageInfo("projekt.hyperion.dock", 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Compared with an integer resource; if that resource held 5, an installed version 4 would
        // return true and version 5 false.
        return versionCode < context.getResources().getInteger(R.integer.google_companion_version_code);
    }

    public static Pair<String, Resources> findSystemAppResources(
            String intentAction, PackageManager pm) {
        // Returns the first receiver for the action that belongs to a system app and whose
        // resources load, in the order PackageManager lists them.
        for (ResolveInfo rInfo : pm.queryBroadcastReceivers(new Intent(intentAction), 0)) {
            ActivityInfo actInfo = rInfo.activityInfo;
            if (actInfo == null) {
                continue;
            }
            // Receivers from apps without FLAG_SYSTEM are skipped, including updated system apps
            // that only carry other flags.
            if ((actInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            String packageName = actInfo.packageName;
            try {
                return Pair.create(packageName, pm.getResourcesForApplication(packageName));
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
        }
        return null;
    }

    public static int getGridColumnCount() {
        // Needs a live launcher holder, since the column count comes from its invariant device
        // profile.
        return LauncherAccessor.get().getInvariantDeviceProfile().numColumns;
    }

    public static CharSequence wrapForTts(CharSequence msg, String ttsMsg) {
        SpannableString spanned = new SpannableString(msg);
        // The span covers the whole text, so accessibility speech reads ttsMsg in place of the
        // shown msg.
        spanned.setSpan(new TtsSpan.TextBuilder(ttsMsg).build(),
                0, spanned.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spanned;
    }

    public static void saveDrawerTabs(List<DrawerFolderInfo> tabs) {
        // Serialized with getFilteredGson so listener fields are left out of the stored JSON;
        // getDrawerTabs reads it back.
        String json = getFilteredGson().toJson(tabs);
        App.getPrefs().setDrawerTabs(json);
    }

    // Hides or shows the dashboards of icon packs and substratum themes in the drawer
    public static void applyDashboardVisibility(Context context, String mode) {
        // Any mode other than the four named ones leaves every component as it is.
        switch (mode) {
            case "no_dashboards":
            case "all_dashboards": {
                // Icon-pack and theme activities are merged into one set, so a component in both
                // lists is passed to the filter once.
                List<ResolveInfo> iconPackApps = queryLauncherResolveInfos(context);
                List<ResolveInfo> themeApps = context.getPackageManager()
                        .queryIntentActivities(new Intent("projekt.substratum.THEME"), PackageManager.GET_META_DATA);
                HashSet<ComponentName> components = new HashSet<>();
                for (ResolveInfo rInfo : iconPackApps) {
                    ComponentName cn = new ComponentName(rInfo.activityInfo.packageName, rInfo.activityInfo.name);
                    if (!components.contains(cn)) {
                        components.add(cn);
                    }
                }
                for (ResolveInfo rInfo : themeApps) {
                    ComponentName cn = new ComponentName(rInfo.activityInfo.packageName, rInfo.activityInfo.name);
                    if (!components.contains(cn)) {
                        components.add(cn);
                    }
                }
                for (ComponentName cn : components) {
                    CustomAppFilter.setComponentHidden(LauncherAccessor.get().launcher,
                            cn.flattenToString(), !mode.equals("no_dashboards"));
                }
                break;
            }
            case "substratum_dashboards":
            case "icon_pack_dashboards": {
                // The split modes handle the two groups separately and pass them opposite flags.
                List<ResolveInfo> iconPackApps = queryLauncherResolveInfos(context);
                HashSet<ComponentName> iconPackComponents = new HashSet<>();
                for (ResolveInfo rInfo : iconPackApps) {
                    ComponentName cn = new ComponentName(rInfo.activityInfo.packageName, rInfo.activityInfo.name);
                    if (!iconPackComponents.contains(cn)) {
                        iconPackComponents.add(cn);
                    }
                }
                for (ComponentName cn : iconPackComponents) {
                    CustomAppFilter.setComponentHidden(LauncherAccessor.get().launcher,
                            cn.flattenToString(), mode.equals("icon_pack_dashboards"));
                }
                List<ResolveInfo> themeApps = context.getPackageManager()
                        .queryIntentActivities(new Intent("projekt.substratum.THEME"), PackageManager.GET_META_DATA);
                HashSet<ComponentName> themeComponents = new HashSet<>();
                for (ResolveInfo rInfo : themeApps) {
                    ComponentName cn = new ComponentName(rInfo.activityInfo.packageName, rInfo.activityInfo.name);
                    if (!themeComponents.contains(cn)) {
                        themeComponents.add(cn);
                    }
                }
                for (ComponentName cn : themeComponents) {
                    CustomAppFilter.setComponentHidden(LauncherAccessor.get().launcher,
                            cn.flattenToString(), !mode.equals("icon_pack_dashboards"));
                }
                break;
            }
            default:
                break;
        }
    }

    public static void tintToolbar(Context context, ActionBar appBar) {
        int launcherColor = ThemeAttributes.getAccentColor(context);
        // toHexString gives eight digits for a colour with a full alpha byte, and substring(2)
        // drops those two alpha digits; 0xFF2196F3 becomes "2196f3".
        Spanned title = Html.fromHtml("<font color='#" + Integer.toHexString(launcherColor).substring(2) + "'>"
                + appBar.getTitle().toString() + "</font>");
        appBar.setTitle(title);

        Drawable backArrow = context.getDrawable(R.drawable.abc_ic_ab_back_material);
        // SRC_ATOP keeps the arrow's alpha and paints its opaque pixels in the accent colour.
        backArrow.setColorFilter(launcherColor, PorterDuff.Mode.SRC_ATOP);
        appBar.setHomeAsUpIndicator(backArrow);
    }

    public static int dpToPx(float dp, DisplayMetrics dm) {
        // Rounds like spToPx; at density 2.0, 10 dp gives 20 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, dm));
    }

    public static boolean isBootCompleted() {
        // Starts as "1" so that any failure of the reflective lookup reports the device as booted.
        String booted = "1";
        try {
            // SystemProperties is hidden API, so it is reached through reflection; any exception
            // keeps the default.
            Class<?> sysProps = Class.forName("android.os.SystemProperties");
            Method getter = sysProps.getDeclaredMethod("get", String.class);
            booted = (String) getter.invoke(null, "sys.boot_completed");
            // An empty or missing property is read as booted too, so only a non-empty value other
            // than "1" gives false.
            if (TextUtils.isEmpty(booted)) {
                booted = "1";
            }
        } catch (Exception ignored) {
        }
        return "1".equals(booted);
    }

    public static float getAnimationSpeed() {
        SharedPreferences prefs = App.getPrefs().prefs;
        // Maps "fast" to 0.5, "slow" to 2 and "default" to 1, a multiplier where a smaller value
        // means a faster animation.
        String speed = prefs.getString("pref_animation_speed", "default");
        if (speed != null) {
            switch (speed) {
                case "fast":
                    return 0.5f;
                case "slow":
                    return 2f;
                case "default":
                    return 1.0f;
            }
        }
        // Reached only for a stored value outside the three known ones, which is then removed so
        // later reads fall back to "default".
        Log.e("Prefs", "Animation speed "
                + speed
                + " not supported");
        // commit() writes the removal synchronously before 1 is returned.
        prefs.edit().remove("pref_animation_speed").commit();
        return 1;
    }

    public static boolean isDockEnabled(Context context) {
        PackageManager pm = context.getPackageManager();
        // False both when the dock package is disabled and when it is not installed.
        return isPackageEnabled(pm, "projekt.hyperion.dock");
    }

    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        // The capacity is just a starting buffer size, four bytes per pixel; the PNG is usually
        // smaller and the stream grows if not.
        int size = bitmap.getWidth() * bitmap.getHeight() * 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(size);
        try {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            return out.toByteArray();
        } catch (IOException ignored) {
        }
        // Null only when flush or close threw an IOException.
        return null;
    }

    public static int getHotseatPages() {
        // Defaults to one page when the preference was never written.
        return App.getPrefs().prefs.getInt("pref_hotseat_pages", 1);
    }

    public static void restartLauncher(Context context) {
        // The pending intent fires once, replaces any pending one with the same request code, and
        // cannot be changed by the receiver.
        int flag = PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // Targets this app's own home activity, with NEW_TASK since it starts from outside an
        // activity.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(context.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(context, 42, intent, flag);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The alarm is set against elapsed realtime 50 ms ahead, so it fires after forceRestart
        // has killed the process.
        am.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 50, pi);
        // Kill Launcher
        forceRestart();
    }

    public static List<LauncherActivityInfo> getLauncherActivitiesExceptSelf(Context context) {
        // Only activities of the calling user profile are listed.
        UserHandle user = Process.myUserHandle();
        LauncherAppsCompat appsCompat = LauncherAppsCompat.getInstance(context);
        List<LauncherActivityInfo> filtered = new ArrayList<>();
        for (LauncherActivityInfo p : appsCompat.getActivityList(null /* package */, user)) {
            // Drops every activity of the "projekt.launcher" package and keeps all others.
            if (!"projekt.launcher".equals(p.getComponentName().getPackageName())) {
                filtered.add(p);
            }
        }
        return filtered;
    }

    public static boolean isBinderTransactionFailure(Exception e) {
        // Only the cause is checked, so a TransactionTooLargeException or DeadObjectException
        // passed in directly gives false.
        return e.getCause() instanceof TransactionTooLargeException ||
                e.getCause() instanceof DeadObjectException;
    }

    public static int clampInt(int value, int min, int max) {
        // Applies max last, so min wins when min > max; clampInt(5, 10, 0) returns 10.
        return Math.max(min, Math.min(value, max));
    }

    public static int getTextHeight(float size) {
        // A fresh Paint with only the size set measures the default typeface.
        Paint textPaint = new Paint();
        textPaint.setTextSize(size);

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // bottom minus top spans the tallest glyph extents, and ceil rounds up; top -11.2 and
        // bottom 2.9 give 14.1, returned as 15.
        return (int) Math.ceil(fontMetrics.bottom - fontMetrics.top);
    }

    @SuppressWarnings("unchecked")
    public static List<DrawerFolderInfo> getDrawerFolders() {
        // An unset or empty "drawer_folders" preference yields a new empty list without invoking
        // Gson.
        String json = App.getPrefs().prefs.getString("drawer_folders", "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        GsonBuilder builder = new GsonBuilder();
        // CharSequence is an interface Gson cannot instantiate, so such fields are read as plain
        // Strings.
        builder.registerTypeAdapter(CharSequence.class, new JsonDeserializer<CharSequence>() {
            @Override
            public CharSequence deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
                return element.getAsString();
            }
        });
        Gson fromJson = builder.create();
        List<DrawerFolderInfo> folders;
        try {
            folders = (List<DrawerFolderInfo>) fromJson.fromJson(json,
                    new TypeToken<List<DrawerFolderInfo>>() {}.getType());
        } catch (Exception e) {
            // If parsing fails, reset the pref.
            App.getPrefs().setDrawerFolders("");
            return new ArrayList<>();
        }
        // A JSON null or an empty array also gives a new mutable empty list.
        if (folders == null || folders.isEmpty()) {
            return new ArrayList<>();
        }
        // Launch intents are rebuilt from the stored flattened component names; entries that do
        // not unflatten keep their intent as parsed.
        for (DrawerFolderInfo folder : folders) {
            for (ShortcutInfo info : folder.contents) {
                if (info.componentName != null) {
                    ComponentName cn = ComponentName.unflattenFromString(info.componentName);
                    if (cn != null) {
                        info.intent = AppInfo.buildFromComponent(cn);
                    }
                }
            }
        }
        return folders;
    }

    public static boolean isRtl(final Resources res) {
        // Reads the layout direction of the resources' current configuration, which follows the
        // locale or a forced RTL setting.
        return res.getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Scales the rect in place about its centre, rounding each edge; Rect(0,0,10,10) at 0.5 is
     * shifted to (-5,-5,5,5), scaled to (-2,-2,3,3) and moved back to (3,3,8,8).
     */
    public static void scaleRect(final Rect r, float scale) {
        if (scale != 1.0f) {
            // The centre is taken as ints before the shift, so odd sizes lose half a pixel of
            // centre.
            int centerX = r.centerX();
            int centerY = r.centerY();
            r.offset(-centerX, -centerY);

            if (scale != 1.0f) {
                r.left = (int) (r.left * scale + 0.5f);
                r.top = (int) (r.top * scale + 0.5f);
                r.right = (int) (r.right * scale + 0.5f);
                r.bottom = (int) (r.bottom * scale + 0.5f);
            }

            r.offset(centerX, centerY);
        }
    }

    @SuppressLint("ApplySharedPref")
    public static void forceRestart() {
        // commit() blocks until the flag is written, so it is stored before the process dies on
        // the next line.
        App.getAppPrefs().edit().putBoolean("reset_after_restart", true).commit();
        // Ends this process at once; no code after the call runs in it.
        Process.killProcess(Process.myPid());
    }

    public static Gson getFilteredGson() {
        GsonBuilder builder = new GsonBuilder();
        ExclusionStrategy filter = new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes entry) {
                // ArrayList fields are skipped only when named "listeners"; other lists are
                // serialized.
                if (entry.getDeclaredClass() == ArrayList.class) {
                    return entry.getName().equals("listeners");
                }
                // Any field declared as SharedPrefsListener is left out, whatever its name.
                return entry.getDeclaredClass() == SharedPrefsListener.class;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                // No whole class is excluded; filtering is per field only.
                return false;
            }
        };
        builder.setExclusionStrategies(filter);
        return builder.create();
    }

    public static void postRunnableAsync(Handler handler, Runnable runnable) {
        // Message.obtain with a runnable makes the handler run it as the message callback.
        Message msg = Message.obtain(handler, runnable);
        // Asynchronous messages are not held back by the looper's sync barriers, so the runnable
        // can run while a layout pass is pending; before API 22 it is posted as a normal message.
        if (isAtLeastLMr1) {
            msg.setAsynchronous(true);
        }
        handler.sendMessage(msg);
    }

    @SuppressWarnings("unchecked")
    public static List<DrawerFolderInfo> getDrawerTabs() {
        // Same parsing as getDrawerFolders, from the "drawer_tabs" preference that saveDrawerTabs
        // writes.
        String json = App.getPrefs().prefs.getString("drawer_tabs", "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(CharSequence.class, new JsonDeserializer<CharSequence>() {
            @Override
            public CharSequence deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
                return element.getAsString();
            }
        });
        Gson fromJson = builder.create();
        List<DrawerFolderInfo> tabs;
        try {
            tabs = (List<DrawerFolderInfo>) fromJson.fromJson(json,
                    new TypeToken<List<DrawerFolderInfo>>() {}.getType());
        } catch (Exception e) {
            // If parsing fails, reset the pref.
            App.getPrefs().setDrawerTabs("");
            return new ArrayList<>();
        }
        if (tabs == null || tabs.isEmpty()) {
            return new ArrayList<>();
        }
        // Tabs come back sorted by DrawerFolderComparator, not in stored order.
        Collections.sort(tabs, DrawerFolderComparator.INSTANCE);
        for (DrawerFolderInfo tab : tabs) {
            for (ShortcutInfo info : tab.contents) {
                if (info.componentName != null) {
                    ComponentName cn = ComponentName.unflattenFromString(info.componentName);
                    if (cn != null) {
                        info.intent = AppInfo.buildFromComponent(cn);
                    }
                }
            }
        }
        return tabs;
    }

    public static float dpToPxSystem(float dpValue) {
        // Uses the system display metrics instead of a context's, and returns an unrounded float.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
    }

    /**
     * Same centred scaling as scaleRect but in floats, so no rounding; RectF(0,0,10,10) at 0.5
     * becomes (2.5,2.5,7.5,7.5).
     */
    public static void scaleRectF(RectF r, float scale) {
        if (scale != 1.0f) {
            float centerX = r.centerX();
            float centerY = r.centerY();
            r.offset(-centerX, -centerY);
            r.left = r.left * scale;
            r.top = r.top * scale;
            r.right = r.right * scale;
            r.bottom = r.bottom * scale;
            r.offset(centerX, centerY);
        }
    }

    public static float insetRectByScale(Rect rect, float scaleX, float scaleY) {
        // The smaller scale, capped at 1, is the returned value; scales at or above 1 leave the
        // rect untouched.
        float scale = Math.min(Math.min(scaleX, scaleY), 1);
        if (scale < 1) {
            // Each axis is inset by half of its extra scale over the returned one: a 100x100 rect
            // with scaleX 0.8 and scaleY 0.5 gives scale 0.5, width inset by 15 per side to 70,
            // and height unchanged.
            int dx = (int) (rect.width() * (scaleX - scale) * 0.5f);
            rect.left += dx;
            rect.right -= dx;

            dx = (int) (rect.height() * (scaleY - scale) * 0.5f);
            rect.top += dx;
            rect.bottom -= dx;
        }
        return scale;
    }

    public static boolean isPointWithinViewBounds(View v, float x, float y, float buffer) {
        // x and y are in the view's own coordinates; width 100 and buffer 10 accept x from -10 up
        // to but not including 110.
        return x >= -buffer && y >= -buffer
                && x < v.getWidth() + buffer && y < v.getHeight() + buffer;
    }

    public static float clampFloat(float value, float min, float max) {
        // Same ordering as clampInt: when min > max the result is min.
        return Math.max(min, Math.min(value, max));
    }

    public static String buildInClause(String column, Iterable<?> values) {
        // Values are joined with their toString() and ", "; "id" with 1, 2, 3 gives "id IN (1, 2,
        // 3)", and no values give "id IN ()".
        return String.format(Locale.ENGLISH,
                "%s IN (%s)", column, TextUtils.join(", ", values));
    }

    // Whether the app handling the intent (or this app if the intent is null) is a system or updated system app
    public static boolean isSystemApp(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        String app;
        if (intent != null) {
            // An implicit intent is resolved to the default activity's package; an explicit one
            // uses its component's package directly.
            if (intent.getComponent() == null) {
                ResolveInfo resInfo = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                app = resInfo != null && resInfo.activityInfo != null ?
                        resInfo.activityInfo.packageName : null;
            } else {
                app = intent.getComponent().getPackageName();
            }
        } else {
            app = context.getPackageName();
        }

        try {
            ApplicationInfo info = pm.getApplicationInfo(app, 0);
            // Updated system apps count as system apps too.
            return (info.flags & (ApplicationInfo.FLAG_SYSTEM
                    | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found counts as not a system app.
            return false;
        }
    }

    /**
     * Whether the intent is a plain launcher intent: ACTION_MAIN with a component,
     * CATEGORY_LAUNCHER as its only category, no data and no extras.
     */
    public static boolean isPlainLauncherIntent(Intent intent) {
        return intent != null
                && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.getComponent() != null
                && intent.getCategories() != null
                && intent.getCategories().size() == 1
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && TextUtils.isEmpty(intent.getDataString())
                && (intent.getExtras() == null
                || intent.getExtras().keySet().isEmpty());
    }

    public static long clampLong(long value, long min, long max) {
        // Same ordering as clampInt: when min > max the result is min.
        return Math.max(min, Math.min(value, max));
    }

    public static float interpolateValue(float value,
                                         float from1, float from2, float to1, float to2, Interpolator interpolator) {
        // Equal endpoints return to1 at once, which also avoids dividing by zero below.
        if (from1 == from2 || to1 == to2) {
            return to1;
        }
        float t;
        // Normalises value into the source range; 5 between 0 and 10 gives t = 0.5.
        t = (value - from1) / (from2 - from1);
        // abs() folds values below from1 back into positive t before the interpolator sees them.
        t = interpolator.getInterpolation(Math.abs(t));
        // The shaped t is passed to MathUtils.lerp together with the target endpoints to give the
        // result.
        return MathUtils.lerp(to2, to1, t, to1);
    }

    public static boolean canSetWallpaper(Context context) {
        boolean wallpaperAllowed = true;
        // Below API 24 the answer is always true.
        if (AppListUtils.isAtLeastN) {
            try {
                WallpaperManager wm = context.getSystemService(WallpaperManager.class);
                // Looked up by reflection and invoked on the service; a missing method or any
                // other exception leaves the answer true.
                Method isWallpaperAllowed = wm.getClass().getDeclaredMethod("isSetWallpaperAllowed");
                wallpaperAllowed = (boolean) isWallpaperAllowed.invoke(wm);
            } catch (Exception ignored) {
            }
        }
        return wallpaperAllowed;
    }

    public static boolean shouldBlurDrawer(Context context) {
        boolean blurEnabled = App.getPrefs().prefs.getBoolean("pages_enable_drawer_blur", false);
        boolean missingWallpaper = !LauncherCompatHelper.hasWallpaper(context);
        // True only when the blur preference is on, no wallpaper is set and the device is not a
        // tablet.
        return blurEnabled && missingWallpaper && !isTabletDevice();
    }

    public static void setPreferenceEnabled(Activity activity, Preference preference,
                                            boolean enabled) {
        // A null preference is a no-op.
        if (preference == null) {
            return;
        }

        Drawable icon = preference.getIcon();
        CharSequence title = preference.getTitle();
        CharSequence summary = preference.getSummary();
        Resources resources = activity.getResources();
        TypedValue tv = new TypedValue();
        // The disabled alpha factor is stored as a float dimension resource and read through
        // TypedValue.
        resources.getValue(R.dimen.disabled_pref_alpha, tv, true);
        float prefAlpha = tv.getFloat();
        int color;
        if (enabled) {
            color = resources.getColor(R.color.settings_icon_color);
        } else {
            int disabledColor = resources.getColor(R.color.disabled_pref_color);
            int alpha = Color.alpha(disabledColor);
            int red = Color.red(disabledColor);
            int green = Color.green(disabledColor);
            int blue = Color.blue(disabledColor);
            // Scales the disabled colour's own alpha; alpha 255 with a factor of 0.5 gives
            // round(127.5) = 128.
            alpha = Math.round(alpha * prefAlpha);
            color = Color.argb(alpha, red, green, blue);
        }

        if (icon != null) {
            // The icon is tinted in both states, with the settings icon colour when enabled.
            icon.setTint(color);
        }

        if (preference instanceof ProListPreference) {
            ((ProListPreference) preference).enabledState = enabled;
        }

        // The enabled path ends here, so enabling does not reset the listeners or the coloured
        // title and summary set by an earlier disabled call.
        if (enabled) {
            return;
        }

        // A disabled preference gets new click and change listeners, replacing any it had.
        preference.setOnPreferenceClickListener(new PreferenceActionDispatcher(activity, 0));
        preference.setOnPreferenceChangeListener(DisabledPreferenceListener.INSTANCE);

        if (!TextUtils.isEmpty(title)) {
            // The title span uses the same faded colour as the icon.
            SpannableString sb = new SpannableString(title);
            sb.setSpan(new ForegroundColorSpan(color), 0, sb.length(), 0);
            preference.setTitle(sb);
        }
        // The summary is recoloured only while the preference has no summary provider.
        if (!TextUtils.isEmpty(summary) && preference.getSummaryProvider() == null) {
            SpannableString sb = new SpannableString(summary);
            sb.setSpan(new ForegroundColorSpan(color), 0, sb.length(), 0);
            preference.setSummary(sb);
        }
    }

    public static void mapCoordinatesFromAncestor(
            View descendant, View root, int[] pointInDescendant) {

        // The matrix is rebuilt from identity each call, as it is shared static state.
        descendantMatrix.reset();
        View v = descendant;
        // Needs root to be an ancestor of descendant; each step adds the view's scroll, own
        // transform and position in its parent.
        while (v != root) {
            descendantMatrix.postTranslate(-v.getScrollX(), -v.getScrollY());
            descendantMatrix.postConcat(v.getMatrix());
            descendantMatrix.postTranslate(v.getLeft(), v.getTop());
            v = (View) v.getParent();
        }
        // The root's scroll is included after the loop, as the root itself is not walked.
        descendantMatrix.postTranslate(-v.getScrollX(), -v.getScrollY());
        // Inverting turns the descendant-to-root transform into root-to-descendant, so the point
        // given in root coordinates ends up in descendant coordinates.
        descendantMatrix.invert(inverseMatrix);

        tempPoint[0] = pointInDescendant[0];
        tempPoint[1] = pointInDescendant[1];
        inverseMatrix.mapPoints(tempPoint);
        // The caller's array is overwritten with the rounded result.
        pointInDescendant[0] = Math.round(tempPoint[0]);
        pointInDescendant[1] = Math.round(tempPoint[1]);
    }

    @SuppressWarnings("unchecked")
    public static <T> T instantiateFromResource(Class<T> type, Context context, int resId) {
        // The class to build is named by a string resource, and an empty string goes straight to
        // the fallback.
        String className = context.getString(resId);
        if (!TextUtils.isEmpty(className)) {
            try {
                // The named class needs a constructor taking a Context.
                return (T) Class.forName(className)
                        .getDeclaredConstructor(Context.class)
                        .newInstance(context);
            } catch (ClassNotFoundException | InstantiationException
                    | IllegalAccessException | ClassCastException
                    | NoSuchMethodException | InvocationTargetException e) {
                // Fall back to the default class below
            }
        }
        try {
            // Falls back to type's no-argument constructor, and a failure there is rethrown
            // unchecked.
            return type.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean isPackageEnabled(PackageManager pm, String packageName) {
        try {
            // Reports the application's enabled flag, and false when the package is not installed.
            return pm.getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks only the active default network; no active network means false.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /** The height of one line of text of the given size in pixels, from its font's metrics. */
    public static int calculateTextHeight(float textSizePx) {
        android.graphics.Paint paint = new android.graphics.Paint();
        paint.setTextSize(textSizePx);
        android.graphics.Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.bottom - fm.top);
    }
}

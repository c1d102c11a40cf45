/*
 * Handles a tap in an app-picker dialog for the calendar app. It looks up the tapped entry in the
 * adapter and saves that app's package and label in the app's shared preferences. It then updates
 * the given preference on the UI thread of the fragment's activity.
 */
package com.android.launcher3;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherActivityInfo;

import androidx.preference.Preference;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.fragments.layout.widgets.Smartspace;

public final class CalendarAppSelectListener implements DialogInterface.OnClickListener {
    public final AppPickerAdapter adapter;
    public final Smartspace smartspace;
    public final Preference preference;

    public CalendarAppSelectListener(AppPickerAdapter adapter, Smartspace smartspace, Preference preference) {
        this.adapter = adapter;
        this.smartspace = smartspace;
        this.preference = preference;
    }

    @Override
    public final void onClick(DialogInterface d, int idx) {
        AppPickerAdapter adapter = this.adapter;
        androidx.fragment.app.Fragment fragment = smartspace;
        Preference preference = this.preference;

        // The idx value is the tapped list position. A missing item or missing application info
        // leaves pkg null.
        LauncherActivityInfo item = adapter.getItem(idx);
        ApplicationInfo applicationInfo = item == null ? null : item.getApplicationInfo();
        String pkg = applicationInfo == null ? null : applicationInfo.packageName;

        // A null pkg stores the fragment's summary string as the name. Otherwise pkg can only be
        // non-null when item is non-null, so getLabel is safe here.
        String appName = pkg == null ? fragment.getString(R.string.calendar_to_launch_summary) :
                item.getLabel().toString();

        App.Companion prefs = App.Companion;
        SharedPreferences.Editor editor = prefs.getPrefs().prefs.edit();
        // commit writes synchronously. A null package passed to putString removes the key.
        editor.putString("pref_calendar_app", pkg);
        editor.commit();

        editor = prefs.getPrefs().prefs.edit();
        editor.putString("pref_calendar_app_name", appName);
        editor.commit();

        // requireActivity throws if the fragment is no longer attached to an activity.
        fragment.requireActivity().runOnUiThread(new TargetArgumentRunnable(preference, appName, 5));
    }
}

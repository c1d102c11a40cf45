/*
 * A dialog click listener whose action is picked by an integer kind. Kind 0 opens a store page
 * through PromiseHelper. Kind 1 builds a create-shortcut intent for the chosen app and passes it,
 * with a list preference, to the gestures fragment's launcher. Any other kind saves the weather
 * location settings and refreshes a preference summary. The three Object fields are cast
 * differently for each kind, so the constructor caller must pass the types that kind expects, or
 * onClick throws ClassCastException.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.Preference;

import projekt.launcher.App;
import projekt.launcher.R;
import projekt.launcher.fragments.behaviour.GesturesFragment;
import projekt.launcher.fragments.layout.widgets.Smartspace;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;

/**
 * Dialog click listener shared by several settings dialogs; {@code kind} selects the action.
 */
public final class SettingsClickListener implements DialogInterface.OnClickListener {
    /**
     * 0 and 1 select the store and shortcut actions; every other value falls to the weather
     * location action.
     */
    public final int kind;
    public final Object binding;
    public final Object owner;
    public final Object preference;


    /**
     * The parameter order (binding, owner, preference, kind) differs from the field order, so
     * callers must follow this signature.
     */
    public SettingsClickListener(Object binding, Object owner, Object preference, int kind) {
        this.kind = kind;
        this.binding = binding;
        this.owner = owner;
        this.preference = preference;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                PromiseHelper.openPlayStore((View) this.binding,
                        (StatefulLauncher) this.owner, (String) this.preference);
                return;
            case 1:
                ShortcutChooserAdapter adapter = (ShortcutChooserAdapter) this.binding;
                GesturesFragment owner = (GesturesFragment) this.owner;
                ListPreference preference = (ListPreference) this.preference;
                // The index of the clicked item selects the matching entry, so the adapter's list
                // order must match the dialog's item order; an out-of-range index throws.
                ResolveInfo info = adapter.resolveInfos.get(which);
                Intent intent = new Intent("android.intent.action.CREATE_SHORTCUT");
                ActivityInfo activityInfo;
                // The explicit component, built from the package name and activity class name,
                // sends the intent to exactly the chosen activity.
                intent.setComponent(new ComponentName((activityInfo = info.activityInfo).packageName, activityInfo.name));
                // The preference travels with the intent so the result handler knows which
                // preference to update.
                owner.preferenceUpdateLauncher.launch(new Pair<>(preference, intent));
                return;
            default:
                WeatherLocationDialogBinding binding = (WeatherLocationDialogBinding) this.binding;
                Fragment smartspace = (Smartspace) this.owner;
                Preference locationPreference = (Preference) this.preference;
                int defaultValue = Smartspace.DEFAULT_VALUE;
                // Each check throws NullPointerException if its argument is null, before any
                // preference is written.
                Intrinsics.checkNotNullParameter(binding, "$binding");
                Intrinsics.checkNotNullParameter(smartspace, "this$0");
                Intrinsics.checkNotNullParameter(locationPreference, "$preference");
                boolean checked = ((RadioButton) binding.autoLocationButton).isChecked();
                App.Companion app = App.Companion;
                SharedPreferences.Editor editor = app.getPrefs().sharedPreferences.edit();
                Intrinsics.checkNotNullExpressionValue(editor, "editor");
                editor.putBoolean("pref_weather_location_auto", checked);
                // The city name is saved even when automatic location is checked, so a typed value
                // survives toggling.
                editor.commit();
                LauncherPrefs prefs = app.getPrefs();
                String cityName = ((EditText) binding.cityNameInput).getText().toString();
                SharedPreferences.Editor locationEditor = prefs.sharedPreferences.edit();
                Intrinsics.checkNotNullExpressionValue(locationEditor, "editor");
                locationEditor.putString("pref_weather_owm_location", cityName);
                locationEditor.commit();
                String summary;
                // With auto checked the summary is the localized auto label; otherwise it is the
                // typed text, e.g. "Paris" shows as "Paris".
                if (checked) {
                    summary = smartspace.getString(R.string.smartspace_weather_location_auto);
                } else {
                    summary = ((EditText) binding.cityNameInput).getText().toString();
                }
                Intrinsics.checkNotNullExpressionValue(summary, "if (autoSelected) getStr\u2026lCityName.text.toString()");
                locationPreference.setSummary(summary);
                return;
        }
    }
}

package com.android.launcher3;

import android.appwidget.AppWidgetProviderInfo;

/** A widget provider as the launcher hosts it: the provider info that its widget views are made from. */
public class LauncherHost extends AppWidgetProviderInfo {
}

package com.android.launcher3;

/**
 * A listener that a model item may hold. It belongs to the running app only: the Gson of
 * AppListUtils.getFilteredGson leaves fields of this type out of the stored JSON.
 */
public interface SharedPrefsListener {
}

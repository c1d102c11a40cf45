/*
 * Exposes one string constant under several names and objects, so each caller reads it by the name
 * it already uses. All are const val, so the compiler copies "0" into every reader.
 */
package com.android.launcher3

/**
 * The number, as a string, that the pro checks of the settings pages compare with the grid's
 * column count (AppListUtils.getGridColumnCount). The first commit does not hold the value; "0" is
 * one that no working grid has (a grid of no columns can't be laid out), so a preference behind
 * the check stays locked. The other names are the ones their callers read.
 */
object PrefKeys {
    /**
     * Every other constant here points at this one, so it is the single value to edit before a
     * rebuild.
     */
    const val defaultGridColumns = "0"
    const val DEFAULT_VALUE = defaultGridColumns
    const val numberString = defaultGridColumns
    const val iconPrefValue = defaultGridColumns
    const val iconKey = defaultGridColumns
    const val iconKeyNumber = defaultGridColumns
}

/** The same value under the name that WidgetFragment reads. */
object ConfigValues {
    const val numericString = PrefKeys.defaultGridColumns
}

/** The same value under the name that InterfaceDesktopFragment reads. */
object GridDefaults {
    const val DEFAULT_COLUMNS = PrefKeys.defaultGridColumns
}

/** The same value under the names that the dock and drawer pages read. */
object PagesRowsDefaults {
    const val pagesRowsKey = PrefKeys.defaultGridColumns
    const val pagesRowsDefault = PrefKeys.defaultGridColumns
}

package com.android.launcher3;

import java.util.Comparator;

/** Orders of the settings' lists. */
public final class Comparators {
    /** Icon packs by label, ignoring case. */
    public static final Comparator<IconPackManager.IconPackInfo> LABEL =
            (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(a.label), String.valueOf(b.label));
}

/*
 * Picks the search bar style from the current configuration's night-mode bits.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.res.Configuration;

/** Theme profile of the launcher. */
public final class ProfileUtils {
    /** The search bar style that follows the theme: dark in night mode, the default otherwise. */
    public static QsbColorStyle getQsbColorStyle(Context context) {
        // The mask keeps only the night bits of uiMode and drops the type bits, such as those for
        // a car or TV.
        int night = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Only NIGHT_YES gives DARK. NIGHT_NO and NIGHT_UNDEFINED both fall to DEFAULT, and BLACK
        // or TRANSPARENT are never chosen here.
        return night == Configuration.UI_MODE_NIGHT_YES ? QsbColorStyle.DARK : QsbColorStyle.DEFAULT;
    }
}

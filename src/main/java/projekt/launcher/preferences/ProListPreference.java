/*
 * Overrides only onClick. While enabledState is false the list dialog stays shut, but the
 * preference stays enabled and selectable, and performClick still calls its click listener.
 */
package projekt.launcher.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.ListPreference;

/**
 * A list that the pro gate can lock. AppListUtils.setPreferenceEnabled writes enabledState; while
 * it is false a tap leaves the list closed, so only the gate's click listener answers it.
 */
public class ProListPreference extends ListPreference {
    public boolean enabledState = true;

    public ProListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        if (enabledState) {
            super.onClick();
        }
    }
}

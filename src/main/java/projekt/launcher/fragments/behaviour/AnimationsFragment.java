/*
 * Shows the animation settings screen by inflating its preference XML when the base fragment asks
 * for preferences.
 */
package projekt.launcher.fragments.behaviour;

import projekt.launcher.R;
import projekt.launcher.fragments.BasePreferenceFragment;

public final class AnimationsFragment extends BasePreferenceFragment {

    public AnimationsFragment() {
        super(false, false, false, false, 15, null);
    }

    @Override
    public final void onCreatePreferences() {
        addPreferencesFromResource(R.xml.animations_fragment);
    }
}

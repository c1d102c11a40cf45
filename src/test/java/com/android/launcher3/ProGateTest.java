/*
 * Checks three gates: ClassPresenceCheck reports true, a preference carrying
 * DisabledPreferenceListener refuses changes, and the profile's grid column count differs from
 * PrefKeys.defaultGridColumns.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import androidx.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProGateTest {
    @Test
    public void theSettingsHostClassIsFound() {
        assertEquals(Boolean.TRUE, ClassPresenceCheck.INSTANCE.invoke());
    }

    @Test
    public void aLockedPreferenceRefusesChangesAndNoGridPassesTheCheck() {
        Preference preference = new Preference(RuntimeEnvironment.getApplication());
        preference.setOnPreferenceChangeListener(DisabledPreferenceListener.INSTANCE);
        // callChangeListener returns the listener's verdict; false means the new value is not
        // saved.
        assertFalse(preference.callChangeListener(true));
        int columns = LauncherAccessor.get().getInvariantDeviceProfile().numColumns;
        // defaultGridColumns is held as a string, so it is parsed before it is compared with the
        // live column count.
        assertNotEquals(Integer.parseInt(PrefKeys.defaultGridColumns), columns);
    }
}

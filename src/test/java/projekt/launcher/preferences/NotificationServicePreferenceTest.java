/*
 * Checks NotificationServicePreference against the two secure settings it reads: the list of
 * enabled notification listeners and the badging switch. bind() writes the listener list, attaches
 * the preference under a new screen, inflates its layout and binds it. Each assertion then reads
 * the summary and widget frame that this binding produced.
 */
package projekt.launcher.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceViewHolder;

import com.android.launcher3.notification.NotificationListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import projekt.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class NotificationServicePreferenceTest {
    /**
     * Robolectric's application supplies both the content resolver for the secure settings and the
     * context for inflating rows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Attaches a preference under the given listener list and binds it to a fresh row. */
    private View bind(NotificationServicePreference preference, String listeners) {
        // Entries in the list are separated by colons; a test grants access by putting this app's
        // listener in the list.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", listeners);
        PreferenceScreen screen = new PreferenceManager(app).createPreferenceScreen(app);
        screen.addPreference(preference);
        screen.onAttached();
        View row = LayoutInflater.from(app).inflate(preference.getLayoutResource(), null);
        // The view holder wraps the freshly inflated row, so the bind writes into a row no earlier
        // bind has touched.
        preference.onBindViewHolder(PreferenceViewHolder.createInstanceForTests(row));
        return row;
    }

    @Test
    public void theSummaryAndWarningFollowTheDotsSettingAndTheListenerAccess() {
        // The short flattened form is package/.Class, the same form as the other entries in the
        // list.
        String ours = new ComponentName(app, NotificationListener.class).flattenToShortString();
        NotificationServicePreference granted = new NotificationServicePreference(app);
        View row = bind(granted, "other.app/.Listener:" + ours);
        assertEquals(app.getString(R.string.icon_badging_desc_on),
                ((TextView) row.findViewById(android.R.id.summary)).getText().toString());
        // With access granted, the warning frame is GONE and dependent preferences stay enabled.
        assertEquals(View.GONE, row.findViewById(android.R.id.widget_frame).getVisibility());
        assertFalse(granted.shouldDisableDependents());

        NotificationServicePreference missing = new NotificationServicePreference(app);
        row = bind(missing, "other.app/.Listener");
        assertEquals(app.getString(R.string.title_missing_notification_access),
                ((TextView) row.findViewById(android.R.id.summary)).getText().toString());
        // With only another app's listener listed, the warning frame shows and dependents are
        // disabled.
        assertEquals(View.VISIBLE, row.findViewById(android.R.id.widget_frame).getVisibility());
        assertTrue(missing.shouldDisableDependents());

        // Badging is switched off only after the first two binds. Even with access granted, the
        // summary then changes to the off text.
        Settings.Secure.putInt(app.getContentResolver(), "notification_badging", 0);
        row = bind(new NotificationServicePreference(app), "other.app/.Listener:" + ours);
        assertEquals(app.getString(R.string.icon_badging_desc_off),
                ((TextView) row.findViewById(android.R.id.summary)).getText().toString());
    }
}

/*
 * Checks that getString answers what decode gives for an id, that nearby ids differ, and that a
 * system property named EncodedStrings.<id> takes precedence while set.
 */
package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.android.launcher3.EncodedStrings;

import org.junit.Test;

public class EncodedStringsTest {
    @Test
    public void anIdAnswersItsTokenUnlessASettingGivesAValue() {
        assertEquals(EncodedStrings.decode(-42L), EncodedStrings.getString(-42L));
        assertNotEquals(EncodedStrings.decode(-42L), EncodedStrings.decode(-43L));
        System.setProperty("EncodedStrings.-42", "http://localhost:8080/");
        try {
            assertEquals("http://localhost:8080/", EncodedStrings.decode(-42L));
        } finally {
            // Cleared in finally, so a failed assertion cannot leave the property set for later
            // tests.
            System.clearProperty("EncodedStrings.-42");
        }
    }
}

/*
 * callChangeListener is where the base slider asks whether to keep a move, so checking the field
 * there adds a second check after the usual listener.
 */
package projekt.launcher.preferences;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

/**
 * The launcher's slider. Its pages hand it a change listener through the onChangeListener field;
 * a slider move is kept only when that listener, like one set by setOnPreferenceChangeListener,
 * accepts it.
 */
public class SeekBarPreference extends androidx.preference.SeekBarPreference {
    public Preference.OnPreferenceChangeListener onChangeListener;

    public SeekBarPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets, stores and shows the value; the slider is redrawn whether notify is true or not. */
    public void setValue(int value, boolean notify) {
        setValue(value);
    }

    @Override
    public boolean callChangeListener(Object newValue) {
        // The && stops early, so the field's listener is not called when the usual one rejects the
        // value; a null field accepts every value.
        return super.callChangeListener(newValue)
                && (onChangeListener == null || onChangeListener.onPreferenceChange(this, newValue));
    }
}

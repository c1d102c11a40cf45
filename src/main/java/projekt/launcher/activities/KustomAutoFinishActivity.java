package projekt.launcher.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
/**
 * Finishes itself as soon as it is created.
 */
public class KustomAutoFinishActivity extends AppCompatActivity {

    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate runs first; the activity then closes without setting any content view.
        finish();
    }
}

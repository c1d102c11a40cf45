/*
 * Checks the image matrix that OffsetImageView builds: the drawable is scaled to cover the view,
 * and its overflow is shifted by the offset clamped to 0..1. The values helper idles the main
 * looper before reading the matrix, so pending work has run.
 */
package projekt.launcher.views;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class OffsetImageViewTest {
    private static float[] values(OffsetImageView view) {
        ShadowLooper.idleMainLooper();
        float[] v = new float[9];
        view.getImageMatrix().getValues(v);
        return v;
    }

    @Test
    public void coversTheViewAndShiftsTheOverflowByTheClampedOffset() {
        OffsetImageView view = new InsettableOffsetImageView(RuntimeEnvironment.getApplication(), null);
        view.setImageBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 100, 100);
        // a drawable wider than the view is fitted to its height and overflows by 100 px
        view.setOffset(0.5f, 3f);
        float[] v = values(view);
        assertEquals(1f, v[Matrix.MSCALE_X], 0.001f);
        assertEquals(-50f, v[Matrix.MTRANS_X], 0.001f);
        assertEquals(0f, v[Matrix.MTRANS_Y], 0.001f);

        // a taller drawable is fitted to the width and shifted down its overflow
        view.setImageBitmap(Bitmap.createBitmap(50, 100, Bitmap.Config.ARGB_8888));
        // A 50 by 100 bitmap scales by 2 to 100 by 200, which is 100 px too tall; offset 1.5
        // clamps to 1, giving -100.
        view.setOffset(0f, 1.5f);
        v = values(view);
        assertEquals(2f, v[Matrix.MSCALE_Y], 0.001f);
        assertEquals(-100f, v[Matrix.MTRANS_Y], 0.001f);
    }
}

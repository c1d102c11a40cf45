/*
 * An OffsetImageView that accepts window insets through Insettable but ignores them, so its image
 * placement never changes.
 */
package projekt.launcher.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.android.launcher3.Insettable;

public class InsettableOffsetImageView extends OffsetImageView implements Insettable {

    public InsettableOffsetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void setInsets(Rect insets) {
        // no-op
    }
}

/*
 * Implementations build the intent on each call from whatever context is passed.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.Intent;

/** An item whose launch intent depends on the context that starts it. */
public interface IntentProvider {
    Intent getIntentFor(Context context);
}

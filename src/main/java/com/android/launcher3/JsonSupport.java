/*
 * A holder that cannot be instantiated, for JsonHolder: a one-method callback that reads a single
 * value from a JsonReader.
 */
package com.android.launcher3;

import android.util.JsonReader;

import java.io.IOException;

/** Holds the callback that reads one value from a JSON stream. */
public final class JsonSupport {
    private JsonSupport() {
    }

    public interface JsonHolder {
        Object readJson(JsonReader reader) throws IOException;
    }
}

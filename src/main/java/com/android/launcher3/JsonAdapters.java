/*
 * Turns the next value of a JsonReader into nested Java objects by dispatching on the peeked
 * token. Objects and arrays recurse back into readValue, so one call reads a value of any depth.
 * readArray is also public, for a caller that is already at an array.
 */
package com.android.launcher3;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads plain JSON values: a string, a number (Long when whole, else Double), a boolean, null, a
 * List for an array and a Map (in key order) for an object.
 */
public final class JsonAdapters {
    private JsonAdapters() {
    }

    /** Reads one value of the stream as a Java object. */
    public interface JsonCodec {
        Object readJson(JsonReader reader) throws IOException;
    }

    public static Object readValue(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_ARRAY:
                return readArray(reader);
            case BEGIN_OBJECT: {
                // LinkedHashMap keeps the keys in stream order. A repeated key keeps its first
                // position but takes the last value.
                Map<String, Object> map = new LinkedHashMap<>();
                reader.beginObject();
                while (reader.hasNext()) {
                    String name = reader.nextName();
                    map.put(name, readValue(reader));
                }
                reader.endObject();
                return map;
            }
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return null;
            case NUMBER: {
                // The number is read as text so that its form decides the type. For example, "12"
                // gives the Long 12, while "1.5", "1e3" or a whole number too large for a long
                // fails the long parse and becomes a Double.
                String number = reader.nextString();
                try {
                    return Long.parseLong(number);
                } catch (NumberFormatException e) {
                    return Double.parseDouble(number);
                }
            }
            default:
                // Strings, and every other token, are read with nextString.
                return reader.nextString();
        }
    }

    /** Reads an array, each element with readValue. */
    public static List<Object> readArray(JsonReader reader) throws IOException {
        List<Object> list = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            list.add(readValue(reader));
        }
        reader.endArray();
        return list;
    }
}

/*
 * Serializes java.util.Date values to and from JSON strings for Gson. Writing always uses the
 * first entry of formats, a US-locale default date-time pattern, and null is written as a JSON
 * null. Reading tries every format in list order, falls back to ISO 8601, and wraps the final
 * parse failure in a JsonSyntaxException that carries the raw string. Both directions lock on the
 * adapter because the shared DateFormat instances are not thread-safe.
 */
package com.android.launcher3;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.util.ISO8601Utils;
import java.io.IOException;
import com.google.gson.stream.JsonToken;
import com.google.gson.internal.JavaVersion;
import com.google.gson.internal.PreJava9DateFormatProvider;

public final class DateTypeAdapter extends TypeAdapter<Date> {

    /**
     * Matches only when the raw type is exactly Date (an == comparison, so subclasses do not
     * match); returning null lets Gson go on to other factories.
     */
    public static final TypeAdapterFactory TYPE_FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            return typeToken.getRawType() == Date.class ? (TypeAdapter<T>) new DateTypeAdapter() : null;
        }
    };
    /**
     * Order matters: US default first, then the device locale only when it differs from US, then
     * the pre-Java-9 US pattern on Java 9 or later, so parsing prefers the same format that write
     * produces.
     */
    public final ArrayList<DateFormat> formats = new ArrayList<>();

    public DateTypeAdapter() {
        formats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US));
        if (!Locale.getDefault().equals(Locale.US)) {
            formats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT));
        }
        if (JavaVersion.isJava9OrLater()) {
            formats.add(PreJava9DateFormatProvider.getUSDateTimeFormat(DateFormat.DEFAULT, DateFormat.DEFAULT));
        }
    }

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        synchronized (this) {
            if (value == null) {
                out.nullValue();
            } else {
                // Output always uses the US format at index 0, whatever the device locale is.
                String dateFormatAsString = formats.get(0).format(value);
                out.value(dateFormatAsString);
            }
        }
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        String date = in.nextString();
        synchronized (this) {
            // The first format that parses without a ParseException wins; failures are swallowed
            // so the next format is tried.
            for (DateFormat format : formats) {
                try {
                    return format.parse(date);
                } catch (ParseException ignored) {
                }
            }
            try {
                return ISO8601Utils.parse(date, new ParsePosition(0));
            } catch (ParseException e) {
                throw new JsonSyntaxException(date, e);
            }
        }
    }
}

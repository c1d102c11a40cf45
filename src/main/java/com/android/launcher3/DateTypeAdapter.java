package com.android.launcher3;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Reads dates in any known format but always writes them in the first one.
 */
public final class DateTypeAdapter extends TypeAdapter<Date> {

    public static final TypeAdapterFactory TYPE_FACTORY = new TypeAdapterFactory() {
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
            // Matches Date exactly, not its subclasses.
            return typeToken.rawType == Date.class ? (TypeAdapter<T>) new DateTypeAdapter() : null;
        }
    };
    public final ArrayList<DateFormat> formats = new ArrayList<>();

    public DateTypeAdapter() {
        // The US format comes first, so writes do not depend on the device locale.
        formats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.US));
        if (!Locale.getDefault().equals(Locale.US)) {
            formats.add(DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT));
        }
        if (VersionInfo.sdkInt >= 9) {
            formats.add(DrawerTabNavigator.getDateTimeFormat(DateFormat.DEFAULT, DateFormat.DEFAULT));
        }
    }

    @Override
    public void write(JsonWriter out, Date value) {
        // DateFormat is not thread-safe, so the formats are used only under this lock.
        synchronized (this) {
            if (value == null) {
                out.nullValue();
            } else {
                String dateFormatAsString = formats.get(0).format(value);
                out.value(dateFormatAsString);
            }
        }
    }

    @Override
    public Date read(JsonReader in) {
        // token 9 is a JSON null
        if (in.peek() == 9) {
            in.nextNull();
            return null;
        }
        String date = in.nextString();
        synchronized (this) {
            // The first format that parses wins. A failure falls through to the next format, then
            // to ISO parsing.
            for (DateFormat format : formats) {
                try {
                    return format.parse(date);
                } catch (ParseException ignored) {
                }
            }
            try {
                return IsoDateParser.parse(date, new ParsePosition(0));
            } catch (ParseException e) {
                throw new JsonSyntaxException(date, e);
            }
        }
    }
}

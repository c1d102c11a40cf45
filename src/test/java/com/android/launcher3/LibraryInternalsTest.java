/*
 * Robolectric checks that four library pieces give fixed results. CamColor converts sRGB colours
 * to its coordinates and back. Gson, with the collection and date adapter factories, writes a list
 * of dates and reads it back. CursorMapTask adds dropped-event rows into log_event_dropped by
 * reason and source. Two Parcelable types read back, from one shared Parcel, the fields they
 * wrote. Each test builds its own inputs and shares no state with the others.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Parcel;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryInternalsTest {
    @Test
    public void camColorRoundTripsSrgbColours() {
        // Four opaque colours, including pure white and a mid grey. Each must convert to a
        // CamColor and back to the same int under ViewingConditions.DEFAULT; the hex string labels
        // the colour that fails.
        for (int argb : new int[]{0xFF3366CC, 0xFFFF0000, 0xFF808080, 0xFFFFFFFF}) {
            CamColor cam = CamColor.fromInt(argb);
            assertEquals(Integer.toHexString(argb), argb, cam.toInt(ViewingConditions.DEFAULT));
        }
        // Pure red under the default viewing conditions.
        CamColor red = CamColor.fromInt(0xFFFF0000);
        // Each coordinate is compared with a tolerance of 0.01, so the check survives small float
        // rounding but fails if the conversion changes.
        assertEquals(27.408f, red.hue, 0.01f);
        assertEquals(113.357f, red.chroma, 0.01f);
        assertEquals(46.445f, red.j, 0.01f);
    }

    @Test
    public void gsonCollectionsAndDatesGoThroughTheAdapters() {
        // The collection factory gets a ConstructorConstructor with an empty map of instance
        // creators. Both factories are registered on one builder, so both lists and dates pass
        // through them.
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new CollectionTypeAdapterFactory(new ConstructorConstructor(Collections.emptyMap())))
                .registerTypeAdapterFactory(DateTypeAdapter.TYPE_FACTORY).create();
        List<Object> values = Collections.singletonList(new Date(0L));
        // The list is written with the declared type List<Object> but read as List<Date>. The
        // round trip only equals the input if the written form of a Date element is one the date
        // adapter reads back.
        String json = gson.toJson(values, new TypeToken<List<Object>>() {}.getType());
        List<Date> read = gson.fromJson(json, new TypeToken<List<Date>>() {}.getType());
        assertEquals(values, read);
        // The JSON literal null must give a null list, not an empty one.
        assertEquals(null, gson.fromJson("null", new TypeToken<List<Date>>() {}.getType()));
    }

    @Test
    public void droppedEventRowsAddUpByReasonAndSource() {
        // A null path gives an in-memory database, so every run starts with no rows.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        DatabaseQueryHelper store = new DatabaseQueryHelper(db);
        MatrixCursor rows = new MatrixCursor(new String[]{"count", "source"});
        rows.addRow(new Object[]{2, "clx"});
        rows.addRow(new Object[]{3, "clx"});
        // The second CursorMapTask argument picks the reason the rows count under: 0 lands as
        // MESSAGE_TOO_OLD and 1 as MAX_RETRIES_REACHED. ORDER BY reason makes the asserts below
        // expect MESSAGE_TOO_OLD's number to sort first.
        new CursorMapTask(store, 0).mapCursor(rows);
        // An anonymous MatrixCursor subclass whose instance initializer adds its single row.
        new CursorMapTask(store, 1).mapCursor(new MatrixCursor(new String[]{"count", "source"}) {{
            addRow(new Object[]{4, "clx"});
        }});
        try (Cursor c = db.rawQuery("SELECT reason, events_dropped_count FROM log_event_dropped ORDER BY reason", null)) {
            c.moveToNext();
            assertEquals(EventDrop.Codes.MESSAGE_TOO_OLD.number, c.getInt(0));
            // The two rows for reason 0 and source "clx" add up into one row, 2 + 3 = 5, not two
            // separate rows.
            assertEquals(5, c.getInt(1));
            c.moveToNext();
            assertEquals(EventDrop.Codes.MAX_RETRIES_REACHED.number, c.getInt(0));
            assertEquals(4, c.getInt(1));
        }
    }

    @Test
    public void safeParcelablesReadBackWhatTheyWrite() {
        Parcel parcel = Parcel.obtain();
        // Both objects are written into one Parcel in turn. After rewinding to position 0, they
        // must be read in the same order, and each CREATOR must consume exactly what its
        // writeToParcel wrote, or the second read starts in the wrong place.
        new ParcelableSettings(true, "cert", 2).writeToParcel(parcel, 0);
        Bundle values = new Bundle();
        values.putLong("value", 7L);
        new ValueBundle(values).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ParcelableSettings settings = ParcelableSettings.CREATOR.createFromParcel(parcel);
        assertEquals(true, settings.enabled);
        assertEquals("cert", settings.label);
        assertEquals(2, settings.index);
        assertEquals(Long.valueOf(7L), ValueBundle.CREATOR.createFromParcel(parcel).getLongValue());
        // Gives the Parcel back to the pool that Parcel.obtain draws from.
        parcel.recycle();
    }
}

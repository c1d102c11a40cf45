/*
 * Turns an ItemInfo into ContentValues for the favorites columns and inserts or updates the row
 * through the content resolver. An insert reads the new row id from the last path segment of the
 * returned URI and writes it into the item; updateItemInDatabase then addresses the row by that
 * id, so an item must be inserted before it can be updated.
 */
package com.android.launcher3;

import android.content.ContentValues;
import android.content.Context;

/** Writes the home screen's items to the favorites table. */
public class ModelWriter {
    public final Context context;

    public ModelWriter(Context context) {
        this.context = context;
    }

    /** Stores the item as a new row; the item takes the row's id. */
    public void addItemToDatabase(ItemInfo item) {
        android.net.Uri uri = context.getContentResolver().insert(LauncherContentUris.CONTENT_URI, values(item));
        // A null URI from the insert throws NullPointerException here and leaves item.id
        // unchanged; a segment such as 42 sets id to 42.
        item.id = Long.parseLong(uri.getLastPathSegment());
    }

    public void updateItemInDatabase(ItemInfo item) {
        context.getContentResolver().update(LauncherContentUris.getItemUri(item.id), values(item), null, null);
    }

    private static ContentValues values(ItemInfo item) {
        ContentValues values = new ContentValues();
        // A null title or intent is stored as a null column; an intent is stored as its URI
        // string.
        values.put("title", item.title == null ? null : item.title.toString());
        values.put("intent", item.intent == null ? null : item.intent.toUri(0));
        values.put("container", item.container);
        values.put("screen", item.screenId);
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        values.put("spanX", item.spanX);
        values.put("spanY", item.spanY);
        values.put("itemType", item.itemType);
        // Widget columns are added only for LauncherAppWidgetInfo items; other items leave them
        // out of the values entirely.
        if (item instanceof LauncherAppWidgetInfo) {
            LauncherAppWidgetInfo widget = (LauncherAppWidgetInfo) item;
            values.put("appWidgetId", widget.appWidgetId);
            values.put("appWidgetProvider", widget.providerName.flattenToString());
        }
        return values;
    }
}

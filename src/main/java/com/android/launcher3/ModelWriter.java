package com.android.launcher3;

import android.content.ContentValues;
import android.content.Context;

/** Writes the home screen's items to the favorites table. */
public class ModelWriter {
    public final Context context;

    public ModelWriter(Context context) {
        this.context = context;
    }

    public void updateItemInDatabase(ItemInfo item) {
        ContentValues values = new ContentValues();
        values.put("title", item.title == null ? null : item.title.toString());
        values.put("intent", item.intent == null ? null : item.intent.toUri(0));
        values.put("container", item.container);
        values.put("screen", item.screenId);
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        values.put("spanX", item.spanX);
        values.put("spanY", item.spanY);
        values.put("itemType", item.itemType);
        context.getContentResolver().update(LauncherContentUris.getItemUri(item.id), values, null, null);
    }

    /** Stores a new item (a widget with its id and provider) and gives it the id of its row. */
    public void addItemToDatabase(ItemInfo item) {
        ContentValues values = new ContentValues();
        values.put("title", item.title == null ? null : item.title.toString());
        values.put("intent", item.intent == null ? null : item.intent.toUri(0));
        values.put("container", item.container);
        values.put("screen", item.screenId);
        values.put("cellX", item.cellX);
        values.put("cellY", item.cellY);
        values.put("spanX", item.spanX);
        values.put("spanY", item.spanY);
        values.put("itemType", item.itemType);
        if (item instanceof LauncherAppWidgetInfo) {
            LauncherAppWidgetInfo widget = (LauncherAppWidgetInfo) item;
            values.put("appWidgetId", widget.appWidgetId);
            values.put("appWidgetProvider", widget.providerName.flattenToString());
        }
        item.id = android.content.ContentUris.parseId(
                context.getContentResolver().insert(LauncherContentUris.CONTENT_URI, values));
    }
}

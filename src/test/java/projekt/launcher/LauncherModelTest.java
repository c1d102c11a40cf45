/*
 * Tests the favorites storage behind LauncherModel: rows are inserted through the launcher's
 * content URI, reload reads them into itemsById keyed by row id, changes are written back through
 * the model writer, and rows are removed one at a time, with their folder, or all at once by
 * recreating the tables.
 */
package projekt.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.android.launcher3.ItemInfo;
import com.android.launcher3.LauncherContentUris;
import com.android.launcher3.LauncherInstanceHolder;
import com.android.launcher3.LauncherModel;
import com.android.launcher3.LauncherProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LauncherModelTest {
    /**
     * Inserts one favorites row with a bare MAIN intent and answers its id, parsed from the
     * returned URI's last segment.
     */
    private long insert(ContentResolver resolver, String title, int itemType, long container) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("itemType", itemType);
        values.put("container", container);
        values.put("intent", new Intent(Intent.ACTION_MAIN).toUri(0));
        Uri uri = resolver.insert(LauncherContentUris.CONTENT_URI, values);
        return Long.parseLong(uri.getLastPathSegment());
    }

    @Test
    public void reloadReadsTheFavoritesAndWritesGoBack() {
        ProjektLauncher launcher = Robolectric.buildActivity(ProjektLauncher.class).setup().get();
        long id = insert(launcher.getContentResolver(), "Mail", ItemInfo.ITEM_TYPE_APPLICATION, ItemInfo.CONTAINER_DESKTOP);
        LauncherModel model = launcher.stateHolder.model;
        // Reload maps each row to an ItemInfo under its id.
        model.reload();
        ItemInfo item = model.itemsById.get(id);
        assertEquals("Mail", item.title);
        item.title = "Post";
        // The title is written back to the database, and the next reload reads it from there.
        LauncherInstanceHolder.getInstance().getModelWriter().updateItemInDatabase(item);
        model.reload();
        assertEquals("Post", model.itemsById.get(id).title);
    }

    @Test
    public void favoritesAreDeletedRemovedWithTheirFolderAndRebuilt() {
        ContentResolver resolver = App.instance.getContentResolver();
        long app = insert(resolver, "Mail", ItemInfo.ITEM_TYPE_APPLICATION, ItemInfo.CONTAINER_DESKTOP);
        long folder = insert(resolver, "Work", ItemInfo.ITEM_TYPE_FOLDER, ItemInfo.CONTAINER_DESKTOP);
        // The folder's row id is Docs' container, which puts Docs inside Work.
        long inFolder = insert(resolver, "Docs", ItemInfo.ITEM_TYPE_APPLICATION, folder);
        // Maps is in the hotseat, unrelated to the folder, and must survive its removal.
        long other = insert(resolver, "Maps", ItemInfo.ITEM_TYPE_APPLICATION, ItemInfo.CONTAINER_HOTSEAT);
        // Deleting by an item's URI removes exactly that one row.
        assertEquals(1, resolver.delete(LauncherContentUris.getItemUri(app), null, null));

        LauncherProvider provider;
        try (ContentProviderClient client = resolver.acquireContentProviderClient(LauncherContentUris.AUTHORITY)) {
            // The local provider is taken from the client so its database helper can be called
            // directly.
            provider = (LauncherProvider) client.getLocalContentProvider();
        }
        ItemInfo folderInfo = new ItemInfo();
        folderInfo.id = folder;
        // Only the id is set: removing the folder also removes the rows it contains.
        provider.databaseHelper.removeItems(App.instance, Collections.singletonList(folderInfo));
        LauncherModel model = new LauncherModel(App.instance);
        model.reload();
        assertFalse(model.itemsById.containsKey(inFolder));
        assertTrue(model.itemsById.containsKey(other));

        // Recreating the tables on the open database leaves no rows, so the reload finds nothing.
        SQLiteDatabase db = provider.databaseHelper.getWritableDatabase();
        provider.databaseHelper.doCreateTables(db);
        model.reload();
        assertTrue(model.itemsById.isEmpty());
    }
}

/*
 * Gathers several unrelated callbacks into one final class whose behaviour is picked by the
 * integer mode fixed at construction, with the shared constants above being instances for modes 0
 * to 8. In readJson, mode 4 delegates to JsonAdapters and every other mode parses a ModuleInfo
 * object. In transform, mode 1 throws, mode 2 turns cursor rows into entries, and every other mode
 * encodes a Payload as UTF-8 JSON bytes; mapCursor forwards to transform. The remaining callbacks
 * ignore mode: one stores a picked shortcut in shared preferences, one rejects preference changes,
 * and two resolve names.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import com.google.firebase.FirebaseCommonRegistrar;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Objects;

import projekt.launcher.App;
import projekt.launcher.fragments.behaviour.GesturesFragment;
import com.google.gson.JsonDeserializer;
import kotlin.Pair;
import androidx.activity.result.ActivityResultCallback;

public final class MultiModeAdapter implements Preference.OnPreferenceChangeListener, DatabaseQueryHelper.CursorMapper, PreferenceHolder.PreferenceLoader, JsonAdapters.JsonCodec, ActivityResultCallback {
    public static final MultiModeAdapter BYTES_ENCODER = new MultiModeAdapter(0);
    public static final MultiModeAdapter DB_OPEN_ERROR_MAPPER = new MultiModeAdapter(1);
    public static final MultiModeAdapter CURSOR_LIST_READER = new MultiModeAdapter(2);
    public static final MultiModeAdapter STRING_ENCODER = new MultiModeAdapter(3);
    public static final MultiModeAdapter JSON_DELEGATE = new MultiModeAdapter(4);
    public static final MultiModeAdapter ENTRY_JSON_READER = new MultiModeAdapter(5);
    public static final MultiModeAdapter ENTRY_JSON_WRITER = new MultiModeAdapter(6);
    public static final MultiModeAdapter PAYLOAD_ENCODER = new MultiModeAdapter(7);
    public static final MultiModeAdapter DEFAULT_CODEC = new MultiModeAdapter(8);
    /**
     * Read by readJson and transform to choose a branch; any mode without its own case takes the
     * default branch, so for example mode 3 encodes a Payload in transform but parses a ModuleInfo
     * in readJson.
     */
    public final int mode;

    public MultiModeAdapter(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object readJson(JsonReader jsonReader) throws IOException {
        switch (this.mode) {
            case 4:
                return JsonAdapters.readValue(jsonReader);
            default: {
                ModuleInfo.Builder builder = new ModuleInfo.Builder();
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String name = jsonReader.nextName();
                    // Unknown keys reach the default case and are skipped, so extra fields in the
                    // object do not stop parsing.
                    switch (name) {
                        case "name": {
                            String moduleName = jsonReader.nextString();
                            // A null name fails here with a NullPointerException carrying "Null
                            // name".
                            Objects.requireNonNull(moduleName, "Null name");
                            builder.name = moduleName;
                            continue;
                        }
                        case "size":
                            builder.size = jsonReader.nextLong();
                            continue;
                        case "uuid": {
                            // uuid is stored base64-encoded
                            byte[] bytes = Base64.decode(jsonReader.nextString(), Base64.NO_WRAP);
                            // The decoded bytes are read back as text with Payload.CHARSET.
                            builder.uuid = new String(bytes, Payload.CHARSET);
                            continue;
                        }
                        case "baseAddress":
                            builder.baseAddress = jsonReader.nextLong();
                            continue;
                        default:
                            jsonReader.skipValue();
                            continue;
                    }
                }
                jsonReader.endObject();
                return builder.build();
            }
        }
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean isAtLeastS = AppListUtils.isAtLeastS;
        // Returning false tells the preference framework not to store newValue, so every change
        // through this listener is rejected.
        return false;
    }

    public final Object transform(Object input) {
        switch (this.mode) {
            case 1: {
                // input must be a Throwable; it becomes the cause of the thrown exception.
                throw new DatabaseException("Timed out while trying to open db.", (Throwable) input);
            }
            case 2:
                // Column 0 is not read; columns 1, 2 and 3 hold the title, an integer priority and
                // optional base64 data.
                Cursor cursor = (Cursor) input;
                ArrayList entries = new ArrayList();
                // moveToNext starts after the cursor's current position, so a fresh cursor yields
                // every row, and an empty one yields an empty list.
                while (cursor.moveToNext()) {
                    EntryBuilder.EntryBuilderStep builder = EntryBuilder.create();
                    builder.setTitle(cursor.getString(1));
                    Priority priority = PriorityMapping.fromInt(cursor.getInt(2));
                    // Priority and data are set through the editor view, so the object from create
                    // must also be an EntryBaseEditor or this cast throws.
                    EntryBase.EntryBaseEditor entryBaseEditor = (EntryBase.EntryBaseEditor) builder;
                    entryBaseEditor.priority = priority;
                    String encodedData = cursor.getString(3);
                    // A null column gives null data rather than an empty array.
                    entryBaseEditor.data = encodedData == null ? null : Base64.decode(encodedData, Base64.DEFAULT);
                    entries.add(entryBaseEditor.build());
                }
                return entries;
            default:
                // Modes other than 1 and 2 arrive here, and input must be a Payload or the cast
                // throws.
                Payload payload = (Payload) input;
                return PayloadJson.ENCODER.encode(payload).getBytes(Charset.forName("UTF-8"));
        }
    }

    @Override
    public final void onActivityResult(Object result) {
        // The pair holds the ListPreference that asked for the shortcut first and the returned
        // Intent second, which may be null.
        Pair shortcutHolder = (Pair) result;
        String[] preferenceKeys = GesturesFragment.preferenceKeys;
        Intent intent = (Intent) shortcutHolder.getSecond();
        // isInstance is false for a missing extra, so a cancelled or incomplete result leaves
        // everything unchanged.
        if (intent != null && Intent.class.isInstance(intent.getParcelableExtra("android.intent.extra.shortcut.INTENT"))) {
            String shortcutName = intent.getStringExtra("android.intent.extra.shortcut.NAME");
            // The inner intent is copied and given the shortcut name, so the stored URI carries
            // both.
            Intent shortcutIntent = new Intent((Intent) intent.getParcelableExtra("android.intent.extra.shortcut.INTENT"));
            shortcutIntent.putExtra("android.intent.extra.shortcut.NAME", shortcutName);
            ListPreference listPreference = (ListPreference) shortcutHolder.getFirst();
            String actionKey = listPreference.getExtras().getString("action_package");
            // Without an action_package extra there is no preference key, so nothing is stored.
            if (actionKey != null) {
                SharedPreferences.Editor editor = App.Companion.getPrefs().edit();
                editor.putString(actionKey, shortcutIntent.toUri(0));
                // commit writes synchronously, so the URI is saved before the preference value is
                // changed below.
                editor.commit();
                // reset the value first so the change to the same value is still dispatched
                listPreference.setValue("");
                listPreference.setValue("custom_shortcut");
            }
        }
    }

    @Override
    public final String getAppName(Object instance) {
        return FirebaseCommonRegistrar.getAppLabel((Context) instance);
    }

    @Override
    public final String getStoreName(Object instance) {
        return MultiModeCallbacks.NO_OP.getStoreName(instance);
    }

    @Override
    public final Object mapCursor(Object cursor) {
        // The result depends on mode: mode 2 returns a list of entries, mode 1 throws, and other
        // modes expect a Payload.
        return transform(cursor);
    }

}

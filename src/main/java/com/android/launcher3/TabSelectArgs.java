/*
 * Reads the picker's arguments from a Bundle; a missing key throws, while a key holding a null
 * array gives an empty selection.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Parcelable;

/** The arguments of the tab app picker: the components ticked at first. */
public final class TabSelectArgs {
    private final ComponentName[] selectedItems;

    private TabSelectArgs(ComponentName[] selectedItems) {
        this.selectedItems = selectedItems;
    }

    public static TabSelectArgs fromBundle(Bundle bundle) {
        // Lets parcelables in the bundle unparcel with the app's class loader.
        bundle.setClassLoader(TabSelectArgs.class.getClassLoader());
        if (!bundle.containsKey("selected_items")) {
            throw new IllegalArgumentException("Required argument \"selected_items\" is missing");
        }
        Parcelable[] items = bundle.getParcelableArray("selected_items");
        ComponentName[] selectedItems = new ComponentName[items == null ? 0 : items.length];
        for (int i = 0; i < selectedItems.length; i++) {
            // Each element is cast, so an entry that is not a ComponentName throws
            // ClassCastException.
            selectedItems[i] = (ComponentName) items[i];
        }
        return new TabSelectArgs(selectedItems);
    }

    public ComponentName[] getSelectedItems() {
        // Returns the array itself, so changes a caller makes to it show here too.
        return selectedItems;
    }
}

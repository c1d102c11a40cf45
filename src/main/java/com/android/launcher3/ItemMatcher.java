/*
 * A filter: implementers decide matches for one item, and filterItems applies that test to every
 * value of an id map.
 */
package com.android.launcher3;

import java.util.HashSet;
import java.util.Map;

/** Picks workspace items, such as those of a removed package. */
public interface ItemMatcher {

    boolean matches(ItemInfo info);

    /** The items of the map that match. */
    default HashSet<ItemInfo> filterItems(Map<Long, ItemInfo> itemsById) {
        // Always a new set, so an empty map gives an empty set.
        HashSet<ItemInfo> matched = new HashSet<>();
        for (ItemInfo info : itemsById.values()) {
            if (matches(info)) {
                matched.add(info);
            }
        }
        return matched;
    }
}

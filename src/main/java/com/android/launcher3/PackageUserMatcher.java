/*
 * Filters items by package and user, through the ItemMatcher interface.
 */
package com.android.launcher3;

import android.content.ComponentName;
import android.os.UserHandle;

import java.util.Set;

/** Matches the items that open a component of one of the packages under the given user. */
public final class PackageUserMatcher implements ItemMatcher {
    public final Set<String> packages;
    public final UserHandle user;

    public PackageUserMatcher(Set<String> packages, UserHandle user) {
        this.packages = packages;
        this.user = user;
    }

    @Override
    public boolean matches(ItemInfo info) {
        ComponentName component = info.getTargetComponent();
        // All three tests must pass: an item with no target component never matches, and neither
        // does a listed package under another user.
        return component != null && packages.contains(component.getPackageName()) && user.equals(info.user);
    }
}

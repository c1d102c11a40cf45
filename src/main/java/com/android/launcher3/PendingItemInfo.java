package com.android.launcher3;

/** An item waiting for its cell on a page of the home screen, such as one dropped from outside. */
public class PendingItemInfo extends ItemInfo {
}

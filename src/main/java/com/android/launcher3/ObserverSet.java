/*
 * Observers is a HashSet, so adding the same observer twice keeps one entry; weakObservers stays
 * null until a caller assigns a set.
 */
package com.android.launcher3;

import java.util.HashSet;
import java.util.Set;

/**
 * Observers of a source: strongly held ones, and, where weakObservers is set, weakly held ones
 * that are added by their referent. Callers lock the set while they change it.
 */
public class ObserverSet {
    public final Set<Object> observers = new HashSet<>();
    public Set<Object> weakObservers;
}

/*
 * Maps a marker name to a File, leaving the lookup rule to implementers.
 */
package com.android.launcher3;

import java.io.File;

/** Finds a named marker file. */
public interface MarkerFileResolver {
    File resolve(String name);
}

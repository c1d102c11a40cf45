/*
 * Wraps a pair of untyped objects whose meaning depends on the constructor used: a file lock with
 * its channel for serializing work across processes, a TextView with its delegate, or a marker
 * file name with its store. acquireLock builds the lock form through the generic constructor, and
 * each method casts primary and secondary to the types its matching constructor stored. Callers
 * must therefore only use the methods that fit how the instance was built.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

public final class CrossProcessLock {
    /**
     * Opens or creates generatefid.lock under the app's files directory and blocks in
     * FileChannel.lock() until an exclusive lock is granted. On failure it returns null instead of
     * throwing, so callers must check for null.
     */
    public static CrossProcessLock acquireLock(Context context) {
        FileChannel channel = null;
        FileLock lock = null;
        try {
            File file = new File(context.getFilesDir(), "generatefid.lock");
            channel = new RandomAccessFile(file, "rw").getChannel();

            // Might also throw OverlappingFileLockException
            lock = channel.lock();
            // The channel goes into primary and the lock into secondary, the layout that release()
            // casts back to.
            return new CrossProcessLock(channel, lock);
        } catch (IOException | Error | OverlappingFileLockException e) {
            // if we have an exception, make sure to clean up as needed
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            // Undoes whatever was acquired before the failure; errors during this cleanup are
            // swallowed so the method still returns null.
            if (lock != null) {
                try { lock.release(); } catch (IOException ignored) {}
            }
            if (channel != null) {
                try { channel.close(); } catch (IOException ignored) {}
            }
            return null;
        }
    }

    /**
     * Not final because the MarkerHandle constructor leaves it unset, so it stays null for those
     * instances.
     */
    public Object primary;
    public final Object secondary;

    // Constructor for TextView
    public CrossProcessLock(TextView view) {
        this.primary = view;
        this.secondary = new TextViewDelegate(view);
    }

    // Constructor for a named marker file in a file store
    public CrossProcessLock(MarkerFileStore store, String markerFileName) {
        this.primary = markerFileName;
        this.secondary = store;
    }

    // Constructor for MarkerHandle
    public CrossProcessLock(MarkerHandle handle) {
        this.secondary = handle;
    }

    // Generic constructor
    public CrossProcessLock(Object primary, Object secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }

    // TextView-specific methods
    public final void applyStyleAttributes(AttributeSet attrs, int defStyleAttr) {
        TextView textView = (TextView) primary;
        TypedArray a = textView.getContext().obtainStyledAttributes(
            attrs,
            SupportUtils.textViewStyleable,
            defStyleAttr,
            0
        );
        boolean enabled = true;
        try {
            // Enabled defaults to true when index 14 is absent. The TypedArray is recycled in
            // finally so it is returned even if reading throws.
            if (a.hasValue(14)) {
                enabled = a.getBoolean(14, true);
            }
        } finally {
            a.recycle();
        }
        ((TextViewDelegate) secondary).target.setEnabled(enabled);
    }

    public final void setEnabledState(boolean enabled) {
        ((TextViewDelegate) secondary).target.setEnabledState(enabled);
    }

    public final InputFilter[] applyInputFilters(InputFilter[] filters) {
        return ((TextViewDelegate) secondary).target.applyFilters(filters);
    }

    // Lock file release logic
    public final void release() {
        // The lock is released before its channel is closed. An IOException from either is only
        // logged; if release throws, close is not reached.
        try {
            ((FileLock) secondary).release();
            ((FileChannel) primary).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    // Marker file methods
    public final File getMarkerFile() {
        // Resolves the stored marker name through the object held in secondary.
        return ((MarkerFileResolver) secondary).resolve((String) primary);
    }

    public final boolean createMarkerFile() {
        // Returns false both when createNewFile reports the file already exists and when it
        // throws, so callers cannot tell the two apart.
        boolean success = false;
        try {
            success = getMarkerFile().createNewFile();
        } catch (IOException e) {
            Log.e("FirebaseCrashlytics", "Error creating marker: " + primary, e);
        }
        return success;
    }
}

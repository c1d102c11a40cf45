/*
 * Holds the database file name, fixed at construction.
 */
package com.android.launcher3;

/** The file of a store's database. */
public final class SqlDatabase {
    public final String name;

    public SqlDatabase(String name) {
        this.name = name;
    }
}

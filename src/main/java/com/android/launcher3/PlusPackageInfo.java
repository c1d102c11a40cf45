/*
 * A single shared instance holding one fixed package name string, read through INSTANCE.
 */
package com.android.launcher3;

/**
 * The separate plus app whose store page the get-plus dialog opens (ClickActionListener): the
 * launcher's own package with ".plus".
 */
public final class PlusPackageInfo {
    public static final PlusPackageInfo INSTANCE = new PlusPackageInfo();

    public final String packageName = "projekt.launcher.plus";
}

/*
 * Wraps a launcher package name and exposes TYPES, a live list of the other installed launchers
 * that publish a settings provider, plus the coroutine dispatchers for backup work. TYPES holds no
 * data of its own: every get and size call asks the package manager again, so its contents can
 * change from one call to the next.
 */
package com.android.launcher3;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import projekt.launcher.App;

/**
 * The launchers whose home screen can be imported (by package), and the dispatchers the backup
 * work runs on: file work on IO, what shows dialogs on the main thread.
 */
public final class BackupSource {
    /** The other installed launchers whose favorites (PACKAGE.settings) can be read, found on each read. */
    public static final List<BackupSource> TYPES = new AbstractList<BackupSource>() {
        private List<BackupSource> installed() {
            PackageManager pm = App.instance.getPackageManager();
            List<BackupSource> types = new ArrayList<>();
            List<String> packages = new ArrayList<>();
            for (ResolveInfo info : pm.queryIntentActivities(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), 0)) {
                String pkg = info.activityInfo.packageName;
                // Skips this app, repeats from launchers with several home activities, and
                // launchers without a provider at the authority package.settings.
                if (!pkg.equals(App.instance.getPackageName()) && !packages.contains(pkg)
                        && pm.resolveContentProvider(pkg + ".settings", 0) != null) {
                    packages.add(pkg);
                    types.add(new BackupSource(pkg));
                }
            }
            return types;
        }

        @Override
        public BackupSource get(int index) {
            // Rebuilds the whole list for each index, so going through the list costs one package
            // query per element.
            return installed().get(index);
        }

        @Override
        public int size() {
            return installed().size();
        }
    };
    /**
     * dispatcher and BACKUP are both the IO dispatcher; MAIN is the main-thread dispatcher.
     */
    public static final CoroutineDispatcher dispatcher = Dispatchers.getIO();
    public static final CoroutineDispatcher BACKUP = Dispatchers.getIO();
    public static final CoroutineDispatcher MAIN = Dispatchers.getMain();

    public final String packageName;

    public BackupSource(String packageName) {
        this.packageName = packageName;
    }
}

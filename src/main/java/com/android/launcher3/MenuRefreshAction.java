/*
 * Runs the follow-up that kind chooses on the given activity. Only 8 and 9 have their own
 * branches; every other kind, 10 included, falls to the launcher restart.
 */
package com.android.launcher3;

import android.app.Activity;

/**
 * A follow-up posted after a dialog or a step has finished, chosen by kind: 8 recreates the
 * launcher, 9 closes the intro once the first start is recorded, 10 restarts the launcher after a
 * restore so that the restored settings and home screen are read afresh.
 */
public final class MenuRefreshAction implements Runnable {
    public final Activity activity;
    public final int kind;

    public MenuRefreshAction(Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
                // recreate builds a new instance of this activity, whereas kind 9 only finishes
                // it.
                activity.recreate();
                return;
            case 9:
                activity.finish();
                return;
            default:
                AppListUtils.restartLauncher(activity);
        }
    }
}

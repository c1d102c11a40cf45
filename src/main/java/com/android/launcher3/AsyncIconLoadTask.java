/*
 * doInBackground runs the loader on one request on AsyncTask's background thread and returns null,
 * so there is no result to hand back. An AsyncTask runs only once, so each load needs a new task.
 */
package com.android.launcher3;

import android.os.AsyncTask;

/** Runs a pending icon load in the background. */
public class AsyncIconLoadTask extends AsyncTask<Void, Void, Void> {
    private final PendingIconLoader loader;
    private final ItemIconRequest request;

    public AsyncIconLoadTask(PendingIconLoader loader, ItemIconRequest request) {
        this.loader = loader;
        this.request = request;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        loader.load(request);
        return null;
    }
}

/*
 * Stand-in for Play services' fused location client: that service is another app on a device and is
 * not here. This one asks the platform's LocationManager (its providers' fixes) instead.
 */
package com.android.launcher3;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/** Gives the device's location, as a task that completes with a Location or null. */
public class LocationClient {
    public final Context context;

    public LocationClient(Context context) {
        this.context = context;
    }

    /** The newest fix that any enabled provider has; null when none has one. */
    public LocationTask getLastLocation() {
        LocationTask task = new LocationTask();
        try {
            task.setResult(newestFix(Long.MAX_VALUE));
        } catch (SecurityException e) {
            task.setException(e);
        }
        return task;
    }

    /** Runs the request's job with this client; the task completes when the job has its answer. */
    public LocationTask requestLocation(int method, RequestFactory request) {
        LocationTask task = new LocationTask();
        request.job.run(task);
        return task;
    }

    /** The newest fix of the enabled providers that is at most maxAgeMs old, or null. */
    public Location newestFix(long maxAgeMs) {
        LocationManager manager = context.getSystemService(LocationManager.class);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location fix = manager.getLastKnownLocation(provider);
            if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                newest = fix;
            }
        }
        return newest != null && System.currentTimeMillis() - newest.getTime() <= maxAgeMs ? newest : null;
    }
}

/*
 * Part of the location stand-in (see LocationClient): the job that gets a current fix for a request.
 */
package com.android.launcher3;

import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.Priority;

/**
 * A current location for a request: a fix no older than the request's maxAge, else a fresh one from
 * the provider its priority asks for (GPS for high accuracy, else the network). The holder's cancel
 * stops the wait.
 */
public class LocationJob {
    public final LocationClient client;
    public final ResultHolder holder;
    public final LocationRequestInternal request;

    public LocationJob(LocationClient client, ResultHolder holder, LocationRequestInternal request) {
        this.client = client;
        this.holder = holder;
        this.request = request;
    }

    public void run(LocationTask task) {
        try {
            Location recent = client.newestFix(request.maxAge);
            if (recent != null) {
                task.setResult(recent);
                return;
            }
            String provider = request.request.getPriority() == Priority.PRIORITY_HIGH_ACCURACY
                    ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
            LocationManager manager = client.context.getSystemService(LocationManager.class);
            manager.getCurrentLocation(provider, holder.signal, new Handler(Looper.getMainLooper())::post,
                    task::setResult);
        } catch (SecurityException | IllegalArgumentException e) {
            task.setException(e);
        }
    }
}

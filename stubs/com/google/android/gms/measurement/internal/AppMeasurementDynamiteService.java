/*
 * Stand-in for Play services' measurement service, which is not served here. EventRouter only
 * keeps a reference to it; it binds to nothing.
 */
package com.google.android.gms.measurement.internal;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AppMeasurementDynamiteService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

package com.android.launcher3;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;

import projekt.launcher.App;

/**
 * The launcher's client of the feed overlay ("minus one") that the Google app serves: bound while
 * the feed page is on (pref_enable_minus_one); overviewService is set once the overlay answers.
 */
public class LauncherClient implements ServiceConnection {
    public static final String OVERLAY_ACTION = "com.android.launcher3.WINDOW_OVERLAY";
    public static final String OVERLAY_PACKAGE = "com.google.android.googlequicksearchbox";

    public final Context context;
    public OverviewService overviewService;
    public boolean bound;

    public LauncherClient(Context context) {
        this.context = context;
    }

    public void connect() {
        if (!bound && App.getPrefs().isMinusOneEnabled()) {
            Intent intent = new Intent(OVERLAY_ACTION).setPackage(OVERLAY_PACKAGE)
                    .setData(Uri.parse("app://" + context.getPackageName()));
            // bound holds the result of bindService, so a refused bind lets a later connect try
            // again.
            bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        }
    }

    public void disconnect() {
        if (bound) {
            context.unbindService(this);
            bound = false;
        }
        // The service is cleared even when nothing was bound. onServiceDisconnected also clears it
        // when the overlay's process goes away while the binding stays.
        overviewService = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        overviewService = service != null ? new OverviewService(service) : null;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        overviewService = null;
    }
}

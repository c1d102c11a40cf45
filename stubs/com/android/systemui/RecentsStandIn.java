/*
 * Creates the recents service itself by reflection and calls its onCreate and onBind directly in
 * this process, holding the binder in static fields. On a device the system instead binds the
 * service through the service manager and the launcher's own process creates it.
 */
package com.android.systemui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the system UI's side of recents, which is not on this machine. On a device the system
 * binds the recents provider's service (the launcher's service for the QUICKSTEP_SERVICE action) and,
 * when the user asks for recents, sends the overview toggle through the binder that it got. This does
 * that part: it creates and binds the service of this package for the action, as the system would, and
 * sends the toggle.
 */
public final class RecentsStandIn {
    public static final String ACTION_QUICKSTEP = "android.intent.action.QUICKSTEP_SERVICE";
    public static final String DESCRIPTOR = "com.android.quickstep.IOverviewProxy";
    public static final int TRANSACTION_ON_OVERVIEW_TOGGLE = IBinder.FIRST_CALL_TRANSACTION;

    private static Service service;
    private static Intent bindIntent;
    private static IBinder overviewProxy;

    private RecentsStandIn() {
    }

    /** Binds the recents provider of the context's package, once. */
    public static IBinder bind(Context context) throws ReflectiveOperationException {
        if (overviewProxy == null) {
            bindIntent = new Intent(ACTION_QUICKSTEP).setPackage(context.getPackageName());
            ResolveInfo info = context.getPackageManager().resolveService(bindIntent, 0);
            service = (Service) Class.forName(info.serviceInfo.name).getDeclaredConstructor().newInstance();
            service.onCreate();
            overviewProxy = service.onBind(bindIntent);
        }
        return overviewProxy;
    }

    /** The recents key: the overview toggle, sent to the bound recents provider. */
    public static void toggleOverview(Context context) throws ReflectiveOperationException, RemoteException {
        Parcel data = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            bind(context).transact(TRANSACTION_ON_OVERVIEW_TOGGLE, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    /** Unbinds the recents provider, as the system does when another app provides recents. */
    public static void unbind() {
        if (service != null) {
            service.onUnbind(bindIntent);
            service.onDestroy();
        }
        service = null;
        overviewProxy = null;
    }
}

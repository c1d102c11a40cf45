/*
 * Stand-in for the client side of Google's launcher overlay (the feed page left of the home
 * screen). That overlay is another app's service and is not available here, so the host holds no
 * overlay fragment and the show-feed gesture finds nothing to open.
 */
package com.android.launcher3;

import android.os.RemoteException;

/** Holds the overlay fragment the workspace shows left of its pages, or null. */
public class PreferenceFragmentHost {
    public Object fragment;

    /** An attached overlay page: its host reaches the overlay service through a controller. */
    public static class BasePreferenceFragment {
        public final Host host = new Host();
    }

    public static class Host {
        /** Null while the overlay service is not bound. */
        public Controller controller;
    }

    public static class Controller {
        /** The bound overlay service, or null. */
        public Overlay statusBar;
    }

    public interface Overlay {
        /** Sends a command to the overlay service; 1 opens the overlay. */
        void sendCommand(int command) throws RemoteException;
    }
}

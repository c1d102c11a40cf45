/*
 * Part of the analytics stand-in (see AnalyticsConnector): the handle through which the crash
 * reporter logs its events once the connector is there.
 */
package com.android.launcher3;

public class ListenerHandle {
    public final ConnectorWrapper wrapper;

    public ListenerHandle(ConnectorWrapper wrapper) {
        this.wrapper = wrapper;
    }
}

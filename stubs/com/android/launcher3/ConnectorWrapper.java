/*
 * Part of the analytics stand-in (see AnalyticsConnector): the crash reporter's logger of events
 * through the connector.
 */
package com.android.launcher3;

public class ConnectorWrapper {
    public final AnalyticsConnector connector;

    public ConnectorWrapper(AnalyticsConnector connector) {
        this.connector = connector;
    }
}

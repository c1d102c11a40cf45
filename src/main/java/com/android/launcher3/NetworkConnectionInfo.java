package com.android.launcher3;

/** The network a transport log event was sent over; compared by identity. */
public abstract class NetworkConnectionInfo {
}

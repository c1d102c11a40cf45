package com.android.launcher3;

/** An event that a Broadcaster hands to its listeners. */
public class BroadcastEvent {
}

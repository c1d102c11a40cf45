/*
 * A handler takes the host and the payloads of a call's arguments, and returns one payload as the
 * result.
 */
package com.android.launcher3;

import java.util.List;

/** An event handler: answers a call with its arguments with a value. */
public interface EventHandler {
    Payload handle(Host host, List<Payload> arguments);
}

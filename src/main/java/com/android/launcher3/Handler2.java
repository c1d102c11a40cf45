package com.android.launcher3;

import java.util.List;

/** An event handler: answers a call with its arguments with a value. */
public interface Handler2 {
    Payload handle(Host host, List<Payload> arguments);
}

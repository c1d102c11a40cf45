/*
 * Part of the location stand-in (see LocationClient): a location request with the client's own
 * settings around it.
 */
package com.android.launcher3;

import com.google.android.gms.location.LocationRequest;

import java.util.Collections;
import java.util.List;

/** A request as the client sends it: the app's request, who asks, and how old a fix may be (maxAge, ms). */
public class LocationRequestInternal {
    /** No client named: the request is the calling app's own. */
    public static final List<Object> DEFAULT_CLIENT = Collections.emptyList();

    public final LocationRequest request;
    public final List<Object> clients;
    public final String tag;
    public boolean bypass;
    public long maxAge;

    public LocationRequestInternal(LocationRequest request, List<Object> clients, String tag, boolean hideFromAppOps,
            boolean forceCoarse, boolean exemptFromThrottle, String moduleId, boolean bypass,
            boolean waitForAccurate, String attributionTag, long maxAge) {
        // The other six arguments are dropped here, while Play services' own request keeps them
        // all and sends them with the call.
        this.request = request;
        this.clients = clients;
        this.tag = tag;
        this.bypass = bypass;
        this.maxAge = maxAge;
    }
}

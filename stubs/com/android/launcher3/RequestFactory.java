/*
 * Part of the location stand-in (see LocationClient): a call to the location service.
 */
package com.android.launcher3;

/** A call: the job that does it, the service features it needs and its id. */
public class RequestFactory {
    public final LocationJob job;
    public final Feature[] features;
    public final int featureId;

    public RequestFactory(LocationJob job, Feature[] features, int featureId) {
        this.job = job;
        this.features = features;
        this.featureId = featureId;
    }

    public static class Builder<T> {
        public LocationJob job;
        public Feature[] features;
        public int featureId;

        public RequestFactory build() {
            if (job == null) {
                throw new IllegalArgumentException("execute parameter required");
            }
            return new RequestFactory(job, features, featureId);
        }
    }
}

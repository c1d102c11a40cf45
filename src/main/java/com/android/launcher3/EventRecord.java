/*
 * Holds one transport event as fields fixed at construction and read through accessors, with the
 * payload kept as an encoding name plus raw bytes. The only way to change an event is toBuilder.
 * The builder copies the source's metadata map and lets entries be added to the copy. build then
 * returns a new record that shares every other field with the source, including the same Payload
 * object.
 */
package com.android.launcher3;

import java.util.HashMap;
import java.util.Map;

/** One transport event: its source, times, encoded payload, code and metadata. */
public final class EventRecord {
    /** The name of a payload's encoding, such as "proto". */
    public static final class Encoding {
        public final String name;

        public Encoding(String name) {
            this.name = name;
        }
    }

    public static final class Payload {
        public final Encoding encoding;
        public final byte[] bytes;

        public Payload(Encoding encoding, byte[] bytes) {
            this.encoding = encoding;
            this.bytes = bytes;
        }
    }

    private final String transportName;
    private final long eventMillis;
    private final long uptimeMillis;
    private final Payload payload;
    /**
     * The code is a boxed Integer so that an event can have no code at all, stored as null.
     */
    private final Integer code;
    /**
     * The map is kept as passed, not copied, so the record sees any later change the caller makes
     * to it.
     */
    private final Map<String, String> metadata;

    public EventRecord(String transportName, long eventMillis, long uptimeMillis, Payload payload,
            Integer code, Map<String, String> metadata) {
        this.transportName = transportName;
        this.eventMillis = eventMillis;
        this.uptimeMillis = uptimeMillis;
        this.payload = payload;
        this.code = code;
        this.metadata = metadata;
    }

    public String transportName() {
        return transportName;
    }

    public long eventMillis() {
        return eventMillis;
    }

    public long uptimeMillis() {
        return uptimeMillis;
    }

    public Payload payload() {
        return payload;
    }

    public Integer code() {
        return code;
    }

    public Map<String, String> metadata() {
        return metadata;
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    /** A copy of an event that metadata can be added to. */
    public static final class Builder {
        private final EventRecord source;
        private final HashMap<String, String> metadata;

        Builder(EventRecord source) {
            this.source = source;
            // Copying here keeps addMetadata from writing into the source record's map; a null
            // source map throws here.
            this.metadata = new HashMap<>(source.metadata);
        }

        public Builder addMetadata(String name, String value) {
            // A name that is already present is overwritten, so the last value added for a name
            // wins.
            metadata.put(name, value);
            return this;
        }

        public EventRecord build() {
            return new EventRecord(source.transportName, source.eventMillis, source.uptimeMillis,
                    source.payload, source.code, metadata);
        }
    }
}

/*
 * An immutable record of a module's name, size, uuid and base address. Builder holds the same four
 * mutable fields, and build copies them into a new ModuleInfo. Unset fields come out as null or 0,
 * and one builder can build many records.
 */
package com.android.launcher3;

/** A binary module loaded in the process: its name, size, build uuid and load address. */
public final class ModuleInfo {
    public final String name;
    public final long size;
    public final String uuid;
    public final long baseAddress;

    public ModuleInfo(String name, long size, String uuid, long baseAddress) {
        this.name = name;
        this.size = size;
        this.uuid = uuid;
        this.baseAddress = baseAddress;
    }

    public static final class Builder {
        public String name;
        public long size;
        public String uuid;
        public long baseAddress;

        public ModuleInfo build() {
            return new ModuleInfo(name, size, uuid, baseAddress);
        }
    }
}

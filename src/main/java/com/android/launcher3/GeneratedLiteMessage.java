/*
 * Base type of the lite messages: each subclass answers dynamicMethod codes and registers its
 * default instance in a map shared by class, which getDefaultInstance reads back; Builder asks a
 * default instance for a fresh instance and hands that out from build.
 */
package com.android.launcher3;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The base of the lite messages. Each message answers its dynamicMethod by number, counting from
 * 1: 1 is the initialized check, 3 its schema, 4 a new instance, 5 a builder, 6 the default
 * instance.
 */
public abstract class GeneratedLiteMessage implements LiteMessageOrBuilder {
    /**
     * A concurrent map, so classes may register from static initializers on any thread; it rejects
     * a null instance.
     */
    private static final ConcurrentHashMap<Class<?>, GeneratedLiteMessage> defaultInstances =
            new ConcurrentHashMap<>();

    public static void registerDefaultInstance(Class<?> type, GeneratedLiteMessage defaultInstance) {
        defaultInstances.put(type, defaultInstance);
    }

    public static <T extends GeneratedLiteMessage> T getDefaultInstance(Class<T> type) {
        // Null when the class has not registered yet, since Class.cast passes null through.
        return type.cast(defaultInstances.get(type));
    }

    /** A modifiable copy of a frozen list field, with room for it to grow. */
    public static ProtoList mutableCopy(ProtoList list) {
        int size = list.size();
        // An empty list gets room for 10, and a list of 4 gets room for 8.
        return list.mutableCopyWithCapacity(size == 0 ? 10 : size * 2);
    }

    public abstract Object dynamicMethod(int method);

    public Object newBuilderForType() {
        return dynamicMethod(5);
    }

    /** Builds one message: starts from a new instance of the default instance's type. */
    public static class Builder {
        public final GeneratedLiteMessage instance;

        public Builder(GeneratedLiteMessage defaultInstance) {
            instance = (GeneratedLiteMessage) defaultInstance.dynamicMethod(4);
        }

        public GeneratedLiteMessage build() {
            // Returns the same instance on every call.
            return instance;
        }
    }
}

/*
 * Gson factory that returns one fixed TypeAdapter when the requested raw type is either of two
 * stored classes. Otherwise it returns null, so Gson moves on to its other factories.
 */
package com.android.launcher3;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

/**
 * Hands out the same adapter for either of two raw types.
 */
public final class TwoTypeAdapterFactory implements TypeAdapterFactory {
    public final Class boxedRawType;
    public final Class rawType;
    public final TypeAdapter typeAdapter;

    public TwoTypeAdapterFactory(Class rawType, Class boxedRawType, TypeAdapter typeAdapter) {
        this.rawType = rawType;
        this.boxedRawType = boxedRawType;
        this.typeAdapter = typeAdapter;
    }

    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Class cls = typeToken.getRawType();
        // Class objects are compared by identity, so subclasses of either type get no adapter from
        // this factory.
        if (cls == this.rawType || cls == this.boxedRawType) {
            return typeAdapter;
        }
        return null;
    }

    @Override
    public final String toString() {
        return MessageBuilder.start("Factory[type=").append(boxedRawType.getName()).append("+").append(rawType.getName()).append(",adapter=").append(typeAdapter).append("]").toString();
    }
}

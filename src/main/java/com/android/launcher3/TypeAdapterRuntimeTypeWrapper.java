/*
 * Gson adapter wrapper for values whose declared type may be less specific than their actual
 * class. read always goes to the delegate, while write chooses, per value, between the delegate
 * and the adapter Gson holds for the value's class.
 */
package com.android.launcher3;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

/**
 * Reads with the declared type's adapter; writes with the adapter of the value's runtime type when
 * that type is more specific, unless that adapter is only the reflective one and the declared
 * type's is not.
 */
public final class TypeAdapterRuntimeTypeWrapper<T> extends TypeAdapter<T> {
    private final Gson context;
    private final TypeAdapter<T> delegate;
    private final Type type;

    public TypeAdapterRuntimeTypeWrapper(Gson context, TypeAdapter<T> delegate, Type type) {
        this.context = context;
        this.delegate = delegate;
        this.type = type;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        return delegate.read(in);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void write(JsonWriter out, T value) throws IOException {
        TypeAdapter chosen = delegate;
        // Only a non-null value is considered for a switch, and only when the declared type is
        // Object, a type variable or a plain class and the value's class differs from it;
        // parameterized declared types always use the delegate.
        if (value != null && (type == Object.class || type instanceof TypeVariable || type instanceof Class)
                && value.getClass() != type) {
            TypeAdapter runtime = context.getAdapter(TypeToken.get(value.getClass()));
            // Example: declared Object holding a String picks Gson's String adapter; declared Base
            // holding a Derived known only reflectively keeps a custom Base adapter; when both
            // adapters are reflective, Derived's wins and writes Derived's fields.
            if (!(runtime instanceof ReflectiveTypeAdapterFactory.Adapter)
                    || delegate instanceof ReflectiveTypeAdapterFactory.Adapter) {
                chosen = runtime;
            }
        }
        chosen.write(out, value);
    }
}

/*
 * Builds an empty EnumSet for a Gson ObjectConstructor from a declared type such as
 * EnumSet<Color>, taking the element class from the first type argument.
 */
package com.android.launcher3;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.JsonIOException;

public final class EnumSetSupplier implements ObjectConstructor<Object> {
    public final Type type;

    public EnumSetSupplier(Type type) {
        this.type = type;
    }

    @Override
    public final Object construct() {
        Type type = this.type;
        if (!(type instanceof ParameterizedType)) {
            throw new JsonIOException("Invalid EnumSet type: " + this.type.toString());
        }
        // For EnumSet<Color> this yields Color.class; a wildcard or type variable is not a Class
        // and falls through to the error below.
        type = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (type instanceof Class) {
            return EnumSet.noneOf((Class) type);
        }
        throw new JsonIOException("Invalid EnumSet type: " + this.type.toString());
    }
}

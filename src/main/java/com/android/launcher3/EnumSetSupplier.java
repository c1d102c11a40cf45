package com.android.launcher3;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumSet;

public final class EnumSetSupplier implements BU0FHhiZBw6wEtgGYgg9nNa<Object> {
    public final Type type;

    public EnumSetSupplier(Type type) {
        this.type = type;
    }

    @Override
    public final Object FXyuyWtgZPDlZwmhWIrvPhM() {
        Type type = this.type;
        if (!(type instanceof ParameterizedType)) {
            throw new GQQC8ygkNo1tJyCLYvOxQY4l("Invalid EnumSet type: " + this.type.toString());
        }
        type = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (type instanceof Class) {
            return EnumSet.noneOf((Class) type);
        }
        throw new GQQC8ygkNo1tJyCLYvOxQY4l("Invalid EnumSet type: " + this.type.toString());
    }
}

/*
 * Gson adapter factory that turns any Collection type into a JSON array and back. create declines
 * non-collection types so Gson tries other factories. For collections it pairs an element adapter
 * from the same Gson with a constructor for the concrete collection type. CollectionAdapter then
 * uses both for each element, and maps JSON null to a null collection and back.
 */
package com.android.launcher3;

import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Iterator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.$Gson$Types;
import java.io.IOException;
import com.google.gson.stream.JsonToken;

public final class CollectionTypeAdapterFactory implements TypeAdapterFactory {

    public final ConstructorConstructor constructorConstructor;

    public CollectionTypeAdapterFactory(ConstructorConstructor constructorConstructor) {
        this.constructorConstructor = constructorConstructor;
    }

    @Override
    public final <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Type type = typeToken.getType();
        Class<? super T> rawType = typeToken.getRawType();
        // Returning null tells Gson this factory does not handle the type, for example a Map, so
        // Gson asks its next factory.
        if (!Collection.class.isAssignableFrom(rawType)) {
            return null;
        }
        // The element type: for a wildcard such as ? extends Foo its first upper bound, Foo; a raw
        // collection has no type argument, so its elements are read and written as Object.
        Type elementType = $Gson$Types.getCollectionElementType(type, rawType);
        // The element adapter is looked up through gson, so for List<List<String>> the inner list
        // type comes back through this factory.
        return new CollectionAdapter(gson, elementType, gson.getAdapter(TypeToken.get(elementType)),
                constructorConstructor.get(typeToken));
    }

    public static final class CollectionAdapter<E> extends TypeAdapter {
        public final ObjectConstructor<? extends Collection<E>> collectionConstructor;
        public final TypeAdapterRuntimeTypeWrapper<E> elementAdapter;

        public CollectionAdapter(Gson gson, Type type, TypeAdapter<E> typeAdapter,
                ObjectConstructor<? extends Collection<E>> objectConstructor) {
            // Every element read and write goes through this wrapper, built from the declared
            // element type and its adapter.
            elementAdapter = new TypeAdapterRuntimeTypeWrapper(gson, typeAdapter, type);
            collectionConstructor = objectConstructor;
        }

        @Override
        public final Object read(JsonReader jsonReader) throws IOException {
            Collection construct;
            // JSON null yields a null collection, not an empty one, and the null token must be
            // consumed so the reader moves past it.
            if (jsonReader.peek() == JsonToken.NULL) {
                jsonReader.nextNull();
                construct = null;
            } else {
                // Each read constructs a new collection; an input of [] returns it empty.
                construct = (Collection) collectionConstructor.construct();
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    // The element adapter consumes a whole element, nested arrays or objects
                    // included, before hasNext is checked again.
                    construct.add(elementAdapter.read(jsonReader));
                }
                // Consumes the closing bracket so the reader is left after the array for whoever
                // called this adapter.
                jsonReader.endArray();
            }
            return construct;
        }

        @Override
        public final void write(JsonWriter jsonWriter, Object value) throws IOException {
            Collection<E> collection = (Collection<E>) value;
            // Writing null as JSON null mirrors read, so a null collection round-trips as null.
            if (collection == null) {
                jsonWriter.nullValue();
                return;
            }
            jsonWriter.beginArray();
            Iterator<E> it = collection.iterator();
            while (it.hasNext()) {
                // Elements go out in iterator order, so a list [1, 2] writes [1,2] while a set
                // follows its own iteration order.
                elementAdapter.write(jsonWriter, it.next());
            }
            jsonWriter.endArray();
        }
    }
}

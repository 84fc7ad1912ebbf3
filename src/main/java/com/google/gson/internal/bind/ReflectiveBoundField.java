/*
 * Binds one Java field to its JSON name for the reflective adapter. The constructor resolves the
 * field's TypeAdapter once through the factory's getFieldAdapter. write reads the field by
 * reflection and sends the value through a TypeAdapterRuntimeTypeWrapper built from that adapter
 * and the declared type. read decodes with the adapter alone and assigns the result. writeField
 * tells the enclosing Adapter whether this field appears in the output at all.
 */
package com.google.gson.internal.bind;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;

class ReflectiveBoundField extends ReflectiveTypeAdapterFactory.BoundField {

    final ReflectiveTypeAdapterFactory factory;
    final Gson context;
    final Field field;
    final TypeToken fieldType;
    final boolean isPrimitive;
    final TypeAdapter<?> typeAdapter;
    
    ReflectiveBoundField(final ReflectiveTypeAdapterFactory outer, String name, boolean serialized,
            boolean desrialized, final Gson gson, final Field field, final TypeToken typeToken,
            boolean primitive) {
        super(name, serialized, desrialized);

        this.factory = outer;
        this.context = gson;
        this.field = field;
        this.fieldType = typeToken;
        this.isPrimitive = primitive;
        // Resolved once here, so every read and write of this field reuses the same adapter.
        this.typeAdapter = outer.getFieldAdapter(gson, field, typeToken);
    }

    @Override
    void write(JsonWriter writer, Object value) throws IOException,
            IllegalAccessException {
        Object fieldValue = field.get(value);
        // A new wrapper is built on each write; it gets the gson context, the declared adapter and
        // the declared type.
        TypeAdapterRuntimeTypeWrapper wrapper = new TypeAdapterRuntimeTypeWrapper(context, typeAdapter, this.fieldType.getType());
        wrapper.write(writer, fieldValue);
    }

    @Override
    void read(JsonReader reader, Object target) throws IOException,
            IllegalAccessException {
        // Reading uses the declared adapter directly, with no runtime-type wrapping.
        Object fieldValue = typeAdapter.read(reader);
        // a null value is not assigned to a primitive field
        if (fieldValue != null || !isPrimitive) {
            field.set(target, fieldValue);
        }
    }

    @Override
    public boolean writeField(Object value) throws IOException,
            IllegalAccessException {
        // a field that refers to the object itself is not written
        if (this.serialized && field.get(value) != value) {
            // The test is identity (!=), so a distinct object that merely equals the owner is
            // still written; only a field holding the owner itself is left out.
            return true;
        }
        return false;
    }
}

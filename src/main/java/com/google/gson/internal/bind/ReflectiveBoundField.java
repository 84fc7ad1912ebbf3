package com.google.gson.internal.a;

import java.io.IOException;
import java.lang.reflect.Field;

class o extends n.b {

    final n f;
    final com.google.gson.e b;
    final Field c;
    final com.google.gson.a.a_2 d;
    final boolean e;
    final com.google.gson.y<?> a;
    
    o(final n outer, String name, boolean serialized,
            boolean desrialized, final com.google.gson.e gson, final Field field, final com.google.gson.a.a_2 typeToken,
            boolean primitive) {
        super(name, serialized, desrialized);

        this.f = outer;
        this.b = gson;
        this.c = field;
        this.d = typeToken;
        this.e = primitive;
        // The adapter is resolved once here, honoring JsonAdapter, and reused for every read and
        // write.
        this.a = outer.a(gson, field, typeToken);
    }

    @Override
    void a(com.google.gson.stream.d writer, Object value) throws IOException,
            IllegalAccessException {
        Object fieldValue = c.get(value);
        t wrapper = new t(b, a, this.d.b());
        wrapper.a(writer, fieldValue);
    }

    @Override
    void a(com.google.gson.stream.a_2 reader, Object target) throws IOException,
            IllegalAccessException {
        // The value is read even when it will be dropped, so the reader always advances past it.
        Object fieldValue = a.b(reader);
        // a null value is not assigned to a primitive field
        if (fieldValue != null || !e) {
            c.set(target, fieldValue);
        }
    }

    @Override
    public boolean a(Object value) throws IOException,
            IllegalAccessException {
        // a field that refers to the object itself is not written
        if (this.h && c.get(value) != value) {
            return true;
        }
        return false;
    }
}

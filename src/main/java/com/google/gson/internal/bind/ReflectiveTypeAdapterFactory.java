package com.google.gson.internal.a;

import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.stream.JsonToken;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds an adapter for any class type by binding each declared field, from the class up through
 * its superclasses, under its JSON name.
 */
public final class n implements com.google.gson.aa {
    
    private final com.google.gson.internal.b a;
    private final com.google.gson.d b;
    private final com.google.gson.internal.o c;

    public n(com.google.gson.internal.b constructorConstructor, com.google.gson.d fieldNamingStrategy, com.google.gson.internal.o excluder) {
        this.a = constructorConstructor;
        this.b = fieldNamingStrategy;
        this.c = excluder;
    }
    
    @Override
    public <T> com.google.gson.y<T> a(com.google.gson.e gson, com.google.gson.a.a_2<T> typeToken) {
        Class<? super T> rawType = typeToken.a();
        // Primitive classes such as int.class are not assignable to Object, so this factory
        // returns null for them.
        if ( !Object.class.isAssignableFrom(rawType) ) {
            return null;
        }
        
        com.google.gson.internal.x<T> constructor = this.a.a(typeToken);
        return new a_2<T>(constructor, a(gson, typeToken, rawType));
    }
    
    private b a(
            final com.google.gson.e context, final Field field, final String name,
            final com.google.gson.a.a_2<?> fieldType, boolean serialize, boolean deserialize) {
        
        // The flag reaches o, which then skips assigning a null read result to the field.
        final boolean isPrimitive = com.google.gson.internal.y.a((Type) fieldType.a());
        return new o(this, name, serialize, deserialize, context, field, fieldType, isPrimitive);
    }
    
    // true when the field is neither excluded by its type nor by itself
    public boolean a(Field field, boolean serialize) {
        return n.a(field, serialize, this.c);
    }
    
    static boolean a(Field f, boolean serialize, com.google.gson.internal.o excluder) {
        // The field's type is checked before the field itself. A field counts only if neither
        // check excludes it.
        return !excluder.a(f.getType(), serialize) && !excluder.a(f, serialize);
    }
    
    private String a(Field f) {
        return a(this.b, f);
    }
    
    static String a(com.google.gson.d naming, Field f) {
        SerializedName annotation = f.getAnnotation(SerializedName.class);
        // A SerializedName annotation overrides the naming strategy, and its value is used exactly
        // as given.
        String name = annotation == null ? naming.translateName(f) : annotation.value();
        return name;
    }
    
    // package-private so that o can resolve its adapter
    com.google.gson.y<?> a(com.google.gson.e context, Field field,
            com.google.gson.a.a_2<?> fieldType) {
        
        JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);
        // An adapter from JsonAdapter takes precedence. If it yields null, the adapter is looked
        // up from the context instead.
        if ( annotation != null ) {
            com.google.gson.y<?> adapter = f.a(this.a, context, fieldType, annotation);
            if ( adapter != null ) {
                return adapter;
            }
        }
        
        return context.a(fieldType);
    }

    private Map<String, b> a(com.google.gson.e context, com.google.gson.a.a_2<?> fieldType, Class<?> rawType) {
        Object previous = null;
        LinkedHashMap<String, b> result = new LinkedHashMap<String, b>();
        // An interface gives no declared fields to bind, so the result stays empty.
        if ( rawType.isInterface() ) {
            return result;
        }
        
        // fieldType is reassigned for each superclass, so the starting type is kept here for the
        // error message.
        Type declaredType = fieldType.b();
        // walk up the class hierarchy until Object is reached
        while ( true ) {
            if ( rawType != Object.class ) {

                // Subclass fields are inserted before superclass fields, and the LinkedHashMap
                // keeps that order for writing.
                Field[] fields = rawType.getDeclaredFields();
                int index = 0;
                do {
                    if ( index >= fields.length ) {
                        break;
                    }

                    Field field = fields[index];
                    ++index;
                    
                    boolean serialize = this.a(field, true);
                    boolean deserialize = this.a(field, false);
                    // A field excluded in only one direction is still bound, with the other flag
                    // off.
                    if ( !serialize && !deserialize ) {
                        continue;
                    }

                    field.setAccessible(true);
                    // Type variables are resolved against the concrete type. For example, a field
                    // T in Box<T>, seen through Box<String>, binds as String.
                    Type fieldGenericType = $Gson$Types.a(fieldType.b(), rawType, field.getGenericType());
                    String name = this.a(field);
                    com.google.gson.a.a_2<?> boundType = com.google.gson.a.a_2.b(fieldGenericType);
                    b boundField = this.a(context, field, name, boundType, serialize, deserialize);
                    previous = result.put(boundField.g, boundField);
                    
                    if ( previous == null ) {
                        continue;
                    }

                    // A JSON name is already taken, for example by a shadowed superclass field or
                    // a shared SerializedName. The scan stops and the exception below reports it.
                    break;
                } while ( true );

                if ( previous == null ) {
                    // Moves to the superclass with its generic arguments resolved against the
                    // current type, so inherited type variables stay bound.
                    fieldType = com.google.gson.a.a_2.b($Gson$Types.a(fieldType.b(), rawType, rawType.getGenericSuperclass()));
                    rawType = fieldType.a();
                    continue;
                }
            }
            else {
                break;
            }

            // previous is the bound field that was displaced, so its name is the clashing one.
            String message = new StringBuilder().append(declaredType).append(" declares multiple JSON fields named ").append(((b) previous).g).toString();
            throw new IllegalArgumentException(message);
        }

        return result;
    }
    
    /**
     * g is the JSON name, h marks a field that is written, and i marks a field that is read.
     */
    abstract static class b {
        final String g;
        final boolean h;
        final boolean i;
        
        protected b(String name, boolean serialized, boolean deserialized) {
            this.g = name;
            this.h = serialized;
            this.i = deserialized;
        }
        
        abstract boolean a(Object obj) throws IOException,
                IllegalAccessException;
        
        abstract void a(com.google.gson.stream.d writer, Object value)
                throws IOException, IllegalAccessException;
        
        abstract void a(com.google.gson.stream.a_2 reader, Object target)
                throws IOException, IllegalAccessException;
    }
    
    public static final class a_2<T> extends com.google.gson.y<T> {

        private final com.google.gson.internal.x<T> a;
        private final Map<String, b> b;
        
        private a_2(com.google.gson.internal.x<T> constructor, Map<String, n.b> boundFields) {
            this.a = constructor;
            this.b = boundFields;
        }

        @Override
        public T b(com.google.gson.stream.a_2 reader) throws IOException {
            T instance;
            JsonToken token = reader.f();
            if ( token == JsonToken.NULL ) {
                reader.j();
                instance = null;
            }
            else {
                // The instance exists before any member is read, so fields are set as they arrive.
                instance = this.a.a();

                try {
                    reader.c();

                    while ( reader.e() ) {
                        String name = reader.g();
                        n.b boundField = this.b.get(name);
                        // Unknown names and fields bound only for writing are never assigned to
                        // the instance.
                        if ( boundField == null || !boundField.i ) {
                            reader.n();
                        }
                        else {
                            // If a name repeats in the input, the later value overwrites the
                            // earlier one.
                            boundField.a(reader, instance);
                        }
                    }
                }
                catch ( IllegalStateException exception ) {
                    throw new JsonSyntaxException(exception);
                }
                catch ( IllegalAccessException exception ) {
                    // setAccessible was called on every bound field, so an access failure is
                    // treated as impossible.
                    throw new AssertionError(exception);
                }

                reader.d();
            }

            return instance;
        }

        @Override
        public void a(com.google.gson.stream.d writer, T value) throws IOException {
            if ( value == null ) {
                writer.f();
            }
            else {
                writer.d();
                
                try {
                    Iterator iterator = this.b.values().iterator();
                    do {
                        if ( !iterator.hasNext() ) {
                            break;
                        }

                        n.b boundField = (n.b) iterator.next();
                        // When a(value) is false, the field is left out, name included.
                        if ( boundField.a(value) ) {
                            writer.a(boundField.g);
                            boundField.a(writer, value);
                        }
                        else {
                            continue;
                        }
                    }
                    while ( true );

                }
                catch ( IllegalAccessException illegalAccessException ) {
                    throw new AssertionError();
                }

                writer.e();
            }

        }
    }

}

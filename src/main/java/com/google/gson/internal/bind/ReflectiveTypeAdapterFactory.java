/*
 * Builds reflection-based TypeAdapters for classes. create pairs an ObjectConstructor with a map
 * from JSON name to BoundField, and the nested Adapter uses that map in both directions. Reading
 * looks up each incoming member name in the map, and writing walks the map in insertion order.
 * getBoundFields fills the map from the declared fields of the class and then of each superclass.
 * It filters every field through the Excluder, names it from @SerializedName or the naming
 * strategy, and resolves generic field types against the concrete type. Two fields that end up
 * with the same JSON name cause an IllegalArgumentException.
 */
package com.google.gson.internal.bind;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.$Gson$Types;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.Excluder;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.Primitives;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ReflectiveTypeAdapterFactory implements TypeAdapterFactory {
    
    private final ConstructorConstructor constructorConstructor;
    private final FieldNamingStrategy fieldNamingPolicy;
    private final Excluder excluder;

    public ReflectiveTypeAdapterFactory(ConstructorConstructor constructorConstructor, FieldNamingStrategy fieldNamingStrategy, Excluder excluder) {
        this.constructorConstructor = constructorConstructor;
        this.fieldNamingPolicy = fieldNamingStrategy;
        this.excluder = excluder;
    }
    
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
        Class<? super T> rawType = typeToken.getRawType();
        // isAssignableFrom is false for primitive classes such as int.class, so the factory
        // returns null for them.
        if ( !Object.class.isAssignableFrom(rawType) ) {
            return null;
        }
        
        ObjectConstructor<T> constructor = this.constructorConstructor.get(typeToken);
        // The field map is built on each create call and then held by the returned Adapter.
        return new Adapter<T>(constructor, getBoundFields(gson, typeToken, rawType));
    }
    
    private BoundField createBoundField(
            final Gson context, final Field field, final String name,
            final TypeToken<?> fieldType, boolean serialize, boolean deserialize) {
        
        // The flag reaches ReflectiveBoundField, which then skips assigning a null read result to
        // the field.
        final boolean isPrimitive = Primitives.isPrimitive((Type) fieldType.getRawType());
        return new ReflectiveBoundField(this, name, serialize, deserialize, context, field, fieldType, isPrimitive);
    }
    
    // true when the field is neither excluded by its type nor by itself
    public boolean excludeField(Field field, boolean serialize) {
        return ReflectiveTypeAdapterFactory.excludeField(field, serialize, this.excluder);
    }
    
    /**
     * Both Excluder checks use the same direction flag; true means the field is kept, so if
     * excludeClass rejects the field's type the result is false.
     */
    static boolean excludeField(Field f, boolean serialize, Excluder excluder) {
        return !excluder.excludeClass(f.getType(), serialize) && !excluder.excludeField(f, serialize);
    }
    
    private String getFieldName(Field f) {
        return getFieldName(this.fieldNamingPolicy, f);
    }
    
    static String getFieldName(FieldNamingStrategy naming, Field f) {
        // An @SerializedName value takes precedence over the naming strategy.
        SerializedName annotation = f.getAnnotation(SerializedName.class);
        String name = annotation == null ? naming.translateName(f) : annotation.value();
        return name;
    }
    
    // package-private so that ReflectiveBoundField can resolve its adapter
    TypeAdapter<?> getFieldAdapter(Gson context, Field field,
            TypeToken<?> fieldType) {
        
        // An adapter named by @JsonAdapter wins; if none is produced, the lookup falls back to
        // gson's adapter for the resolved field type.
        JsonAdapter annotation = field.getAnnotation(JsonAdapter.class);
        if ( annotation != null ) {
            TypeAdapter<?> adapter = JsonAdapterAnnotationTypeAdapterFactory.getTypeAdapter(this.constructorConstructor, context, fieldType, annotation);
            if ( adapter != null ) {
                return adapter;
            }
        }
        
        return context.getAdapter(fieldType);
    }

    private Map<String, BoundField> getBoundFields(Gson context, TypeToken<?> fieldType, Class<?> rawType) {
        // Receives whatever put displaces; a non-null value means two fields share one JSON name.
        Object previous = null;
        LinkedHashMap<String, BoundField> result = new LinkedHashMap<String, BoundField>();
        // An interface has no instance fields to bind, so its Adapter writes {} and skips every
        // member it reads.
        if ( rawType.isInterface() ) {
            return result;
        }
        
        // Kept for the error message, because fieldType is reassigned to each superclass while
        // walking up.
        Type declaredType = fieldType.getType();
        // walk up the class hierarchy until Object is reached
        while ( true ) {
            if ( rawType != Object.class ) {

                Field[] fields = rawType.getDeclaredFields();
                int index = 0;
                do {
                    // The inner loop exits either when this class's fields are used up or when a
                    // duplicate name is found.
                    if ( index >= fields.length ) {
                        break;
                    }

                    Field field = fields[index];
                    ++index;
                    
                    boolean serialize = this.excludeField(field, true);
                    boolean deserialize = this.excludeField(field, false);
                    // A field excluded in both directions is not bound and is not made accessible.
                    if ( !serialize && !deserialize ) {
                        continue;
                    }

                    // Lets the bound field get and set private fields.
                    field.setAccessible(true);
                    // Resolves type variables against the concrete type; for class Box<T> { T
                    // item; } seen as Box<String>, item resolves to String.
                    Type fieldGenericType = $Gson$Types.resolve(fieldType.getType(), rawType, field.getGenericType());
                    String name = this.getFieldName(field);
                    TypeToken<?> boundType = TypeToken.get(fieldGenericType);
                    BoundField boundField = this.createBoundField(context, field, name, boundType, serialize, deserialize);
                    // A subclass field and a superclass field both named id would collide here,
                    // and put returns the first BoundField.
                    previous = result.put(boundField.name, boundField);
                    
                    if ( previous == null ) {
                        continue;
                    }

                    break;
                } while ( true );

                // With no collision, the walk moves to the superclass and resolves its generic
                // form against the current type so the parent's type variables stay bound.
                if ( previous == null ) {
                    fieldType = TypeToken.get($Gson$Types.resolve(fieldType.getType(), rawType, rawType.getGenericSuperclass()));
                    rawType = fieldType.getRawType();
                    continue;
                }
            }
            else {
                break;
            }

            // Reached only after a collision; the message names the originally requested type and
            // the repeated JSON name.
            String message = new StringBuilder().append(declaredType).append(" declares multiple JSON fields named ").append(((BoundField) previous).name).toString();
            throw new IllegalArgumentException(message);
        }

        return result;
    }
    
    /**
     * name is the JSON name, serialized marks a field that is written, and deserialized marks a
     * field that is read.
     */
    abstract static class BoundField {
        final String name;
        final boolean serialized;
        final boolean deserialized;
        
        protected BoundField(String name, boolean serialized, boolean deserialized) {
            this.name = name;
            this.serialized = serialized;
            this.deserialized = deserialized;
        }
        
        /**
         * Decides per object whether this field is written; false omits both name and value.
         */
        abstract boolean writeField(Object obj) throws IOException,
                IllegalAccessException;
        
        abstract void write(JsonWriter writer, Object value)
                throws IOException, IllegalAccessException;
        
        abstract void read(JsonReader reader, Object target)
                throws IOException, IllegalAccessException;
    }
    
    /**
     * Reads and writes one JSON object by means of the constructor and the name-to-field map from
     * getBoundFields.
     */
    public static final class Adapter<T> extends TypeAdapter<T> {

        private final ObjectConstructor<T> constructor;
        private final Map<String, BoundField> boundFields;
        
        private Adapter(ObjectConstructor<T> constructor, Map<String, ReflectiveTypeAdapterFactory.BoundField> boundFields) {
            this.constructor = constructor;
            this.boundFields = boundFields;
        }

        @Override
        public T read(JsonReader reader) throws IOException {
            T instance;
            JsonToken token = reader.peek();
            // A JSON null is consumed and yields null without constructing an instance.
            if ( token == JsonToken.NULL ) {
                reader.nextNull();
                instance = null;
            }
            else {
                // The instance is constructed before any member is read, and bound fields are then
                // set on it one by one.
                instance = this.constructor.construct();

                try {
                    reader.beginObject();

                    while ( reader.hasNext() ) {
                        String name = reader.nextName();
                        ReflectiveTypeAdapterFactory.BoundField boundField = this.boundFields.get(name);
                        // Unknown names and fields not marked for deserialization have their value
                        // skipped, so the reader stays aligned on the next name.
                        if ( boundField == null || !boundField.deserialized ) {
                            reader.skipValue();
                        }
                        else {
                            boundField.read(reader, instance);
                        }
                    }
                }
                catch ( IllegalStateException exception ) {
                    // JsonReader raises IllegalStateException on an unexpected token; for example,
                    // input [1] fails in beginObject and surfaces as JsonSyntaxException.
                    throw new JsonSyntaxException(exception);
                }
                catch ( IllegalAccessException exception ) {
                    // Reflective access failures are rethrown as an unchecked AssertionError.
                    throw new AssertionError(exception);
                }

                // Consumes the closing brace once every member has been handled.
                reader.endObject();
            }

            return instance;
        }

        @Override
        public void write(JsonWriter writer, T value) throws IOException {
            if ( value == null ) {
                writer.nullValue();
            }
            else {
                writer.beginObject();
                
                try {
                    // LinkedHashMap order puts subclass fields before superclass fields, in the
                    // order getDeclaredFields returned them.
                    Iterator iterator = this.boundFields.values().iterator();
                    do {
                        if ( !iterator.hasNext() ) {
                            break;
                        }

                        ReflectiveTypeAdapterFactory.BoundField boundField = (ReflectiveTypeAdapterFactory.BoundField) iterator.next();
                        // When writeField(value) is false, the field is left out, name included.
                        if ( boundField.writeField(value) ) {
                            writer.name(boundField.name);
                            boundField.write(writer, value);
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

                writer.endObject();
            }

        }
    }

}

/*
 * Builds a JSON TypeAdapter for a class by reflecting over its fields. getBoundFields walks from
 * the requested type up through each superclass until Object. For every field the excluder admits
 * in at least one direction, it resolves the field's generic type against the current subtype and
 * wraps the field in a BoundField keyed by its JSON name. create pairs that map with an
 * ObjectConstructor in an Adapter. The Adapter reads a JSON object by constructing an instance and
 * sending each member to its BoundField, and writes by emitting the serialized fields in map
 * order.
 */
package com.google.b.b.a;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public final class h
  implements TypeAdapterFactory
{
  private final com.google.gson.internal.ConstructorConstructor constructorConstructor;
  private final FieldNamingStrategy fieldNamingPolicy;
  private final com.google.gson.internal.Excluder excluder;
  
  public h(com.google.gson.internal.ConstructorConstructor constructors, FieldNamingStrategy fieldNaming, com.google.gson.internal.Excluder excluder)
  {
    constructorConstructor = constructors;
    fieldNamingPolicy = fieldNaming;
    this.excluder = excluder;
  }
  
  /**
   * A field takes part in a direction only if excluder excludes neither its declared type nor the field
   * itself for that direction.
   */
  public boolean includes(Field field, boolean serialize)
  {
    return !excluder.excludeClass(field.getType(), serialize) && !excluder.excludeField(field, serialize);
  }
  
  private String getFieldName(Field field)
  {
    com.google.gson.annotations.SerializedName annotation = field.getAnnotation(com.google.gson.annotations.SerializedName.class);
    // The annotation's value overrides the name fieldNamingPolicy would derive, so two fields can end up with
    // the same JSON name.
    return annotation == null ? fieldNamingPolicy.translateName(field) : annotation.value();
  }
  
  @Override
  public <T> TypeAdapter<T> create(com.google.gson.Gson context, com.google.gson.reflect.TypeToken<T> type)
  {
    Class<? super T> rawType = type.getRawType();
    // Object.class.isAssignableFrom is false for primitive classes such as int.class, so those
    // types get null, which tells Gson this factory does not handle them.
    if (!Object.class.isAssignableFrom(rawType)) {
      return null;
    }
    com.google.gson.internal.ObjectConstructor<T> constructor = constructorConstructor.get(type);
    // The bound fields are collected once, when the adapter is created, not on each read or write.
    return new Adapter<T>(constructor, getBoundFields(context, type, rawType));
  }
  
  private BoundField createBoundField(final com.google.gson.Gson context, final Field field, String name, final com.google.gson.reflect.TypeToken<?> fieldType, boolean serialize, boolean deserialize)
  {
    // True when Primitives reports the field's raw type as primitive, for example an int field.
    final boolean skipNull = com.google.gson.internal.Primitives.isPrimitive(fieldType.getRawType());
    return new BoundField(name, serialize, deserialize)
    {
      // Looked up from the Gson context once per BoundField and shared by every read and write of
      // this field.
      final TypeAdapter<?> typeAdapter = context.getAdapter(fieldType);
      
      @Override
      void write(com.google.gson.stream.JsonWriter writer, Object target)
        throws IOException, IllegalAccessException
      {
        Object value = field.get(target);
        // Reads use typeAdapter directly, but writes go through a wrapper built anew for each
        // value, given the declared field type.
        new TypeAdapterRuntimeTypeWrapper(context, typeAdapter, fieldType.getType()).write(writer, value);
      }
      
      @Override
      void read(com.google.gson.stream.JsonReader reader, Object target)
        throws IOException, IllegalAccessException
      {
        Object value = typeAdapter.read(reader);
        // a null read value is not assigned to such a field
        if ((value == null) && (skipNull)) {
          return;
        }
        field.set(target, value);
      }
    };
  }
  
  private Map<String, BoundField> getBoundFields(com.google.gson.Gson context, com.google.gson.reflect.TypeToken<?> type, Class<?> rawType)
  {
    Map<String, BoundField> result = new LinkedHashMap<String, BoundField>();
    // An interface yields an empty map, so its Adapter writes "{}" and skips every member it
    // reads.
    if (rawType.isInterface()) {
      return result;
    }
    Type declaredType = type.getType();
    com.google.gson.reflect.TypeToken<?> current = type;
    // walk up the class hierarchy, collecting the fields of each class
    for (; rawType != Object.class; rawType = current.getRawType())
    {
      for (Field field : rawType.getDeclaredFields())
      {
        boolean serialize = includes(field, true);
        boolean deserialize = includes(field, false);
        if ((serialize) || (deserialize))
        {
          // Lets get and set reach private fields; without it they would throw
          // IllegalAccessException, which the Adapter turns into an AssertionError.
          field.setAccessible(true);
          // Substitutes the subtype's type arguments. For example, a field "T item" in Box<T>,
          // requested as Box<String>, resolves to String.
          Type fieldType = com.google.gson.internal.$Gson$Types.resolve(current.getType(), rawType, field.getGenericType());
          BoundField boundField = createBoundField(context, field, getFieldName(field), com.google.gson.reflect.TypeToken.get(fieldType), serialize, deserialize);
          // Key order follows insertion, so subclass fields come before superclass fields, and
          // within one class they follow the order getDeclaredFields returned.
          BoundField previous = result.put(boundField.name, boundField);
          if (previous != null) {
            // Thrown on any name clash, such as the same field name in a subclass and its
            // superclass. This holds even when one field is only serialized and the other only
            // deserialized.
            throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.name);
          }
        }
      }
      // Moves to the generic superclass, resolved against the current type so that type arguments
      // carry upward, as in IntBox extends Box<Integer>.
      current = com.google.gson.reflect.TypeToken.get(com.google.gson.internal.$Gson$Types.resolve(current.getType(), rawType, rawType.getGenericSuperclass()));
    }
    return result;
  }
  
  /**
   * One reflected field under its JSON member name, with flags for whether includes admitted it
   * for writing and for reading.
   */
  static abstract class BoundField
  {
    final String name;
    final boolean serialized;
    final boolean deserialized;
    
    protected BoundField(String name, boolean serialized, boolean deserialized)
    {
      this.name = name;
      this.serialized = serialized;
      this.deserialized = deserialized;
    }
    
    abstract void read(com.google.gson.stream.JsonReader reader, Object target)
      throws IOException, IllegalAccessException;
    
    abstract void write(com.google.gson.stream.JsonWriter writer, Object target)
      throws IOException, IllegalAccessException;
  }
  
  public static final class Adapter<T>
    extends TypeAdapter<T>
  {
    private final com.google.gson.internal.ObjectConstructor<T> constructor;
    private final Map<String, BoundField> boundFields;
    
    private Adapter(com.google.gson.internal.ObjectConstructor<T> constructor, Map<String, BoundField> boundFields)
    {
      this.constructor = constructor;
      this.boundFields = boundFields;
    }
    
    @Override
    public T read(com.google.gson.stream.JsonReader reader)
      throws IOException
    {
      // A JSON null yields null without calling the constructor.
      if (reader.peek() == com.google.gson.stream.JsonToken.NULL)
      {
        reader.nextNull();
        return null;
      }
      T instance = constructor.construct();
      try
      {
        reader.beginObject();
        for (;;)
        {
          if (!reader.hasNext()) {
            break;
          }
          String name = reader.nextName();
          BoundField boundField = boundFields.get(name);
          // Names with no bound field, or whose field is not read, go to skipValue() instead of being
          // assigned.
          if (boundField == null || !boundField.deserialized)
          {
            reader.skipValue();
          }
          else
          {
            boundField.read(reader, instance);
          }
        }
      }
      catch (IllegalStateException e)
      {
        // JsonReader throws IllegalStateException when the next token does not match, for example
        // a string where beginObject expects an object; that surfaces as JsonSyntaxException.
        throw new JsonSyntaxException(e);
      }
      catch (IllegalAccessException e)
      {
        // setAccessible was called on every bound field, so an access failure here is treated as
        // not expected.
        throw new AssertionError(e);
      }
      reader.endObject();
      return instance;
    }
    
    @Override
    public void write(com.google.gson.stream.JsonWriter writer, T value)
      throws IOException
    {
      if (value == null)
      {
        writer.nullValue();
        return;
      }
      writer.beginObject();
      try
      {
        for (BoundField boundField : boundFields.values()) {
          // A field admitted only for reading writes neither its name nor its value.
          if (boundField.serialized)
          {
            writer.name(boundField.name);
            boundField.write(writer, value);
          }
        }
      }
      catch (IllegalAccessException e)
      {
        throw new AssertionError();
      }
      writer.endObject();
    }
  }
}

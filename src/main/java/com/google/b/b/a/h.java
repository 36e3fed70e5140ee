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
  private final com.google.gson.internal.ConstructorConstructor a_4;
  private final FieldNamingStrategy b_3;
  private final com.google.gson.internal.Excluder c;
  
  public h(com.google.gson.internal.ConstructorConstructor constructors, FieldNamingStrategy fieldNaming, com.google.gson.internal.Excluder excluder)
  {
    a_4 = constructors;
    b_3 = fieldNaming;
    c = excluder;
  }
  
  /**
   * A field takes part in a direction only if c excludes neither its declared type nor the field
   * itself for that direction.
   */
  public boolean a(Field field, boolean serialize)
  {
    return (!c.excludeClass(field.getType(), serialize)) && (!c.excludeField(field, serialize));
  }
  
  private String a(Field field)
  {
    com.google.gson.annotations.SerializedName annotation = field.getAnnotation(com.google.gson.annotations.SerializedName.class);
    // The annotation's value overrides the name b_3 would derive, so two fields can end up with
    // the same JSON name.
    return annotation == null ? b_3.translateName(field) : annotation.value();
  }
  
  @Override
  public <T> TypeAdapter<T> create(com.google.gson.Gson context, com.google.gson.reflect.TypeToken<T> type)
  {
    Class<? super T> rawType = type.getRawType();
    // Primitive classes are not assignable to Object, so this factory returns null for them.
    if (!Object.class.isAssignableFrom(rawType)) {
      return null;
    }
    com.google.gson.internal.ObjectConstructor<T> constructor = a_4.get(type);
    a<T> adapter = new a<T>(constructor, a(context, type, rawType));
    return adapter;
  }
  
  private b a(final com.google.gson.Gson context, final Field field, String name, final com.google.gson.reflect.TypeToken<?> fieldType, boolean serialize, boolean deserialize)
  {
    final boolean skipNull = com.google.gson.internal.Primitives.isPrimitive((Type) fieldType.getRawType());
    return new b(name, serialize, deserialize)
    {
      // The value adapter is looked up once, when the field is bound, not on every read or write.
      final TypeAdapter<?> a = context.getAdapter(fieldType);
      
      @Override
      void a(com.google.gson.stream.JsonWriter writer, Object target)
        throws IOException, IllegalAccessException
      {
        Object value = field.get(target);
        new k(context, this.a, fieldType.getType()).write(writer, value);
      }
      
      @Override
      void a(com.google.gson.stream.JsonReader reader, Object target)
        throws IOException, IllegalAccessException
      {
        Object value = this.a.read(reader);
        // a null read value is not assigned to such a field
        if ((value == null) && (skipNull)) {
          return;
        }
        field.set(target, value);
      }
    };
  }
  
  private Map<String, b> a(com.google.gson.Gson context, com.google.gson.reflect.TypeToken<?> type, Class<?> rawType)
  {
    Map<String, b> result = new LinkedHashMap<String, b>();
    // An interface yields an empty map, so its adapter writes and reads only an empty object.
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
        boolean serialize = a(field, true);
        boolean deserialize = a(field, false);
        if ((serialize) || (deserialize))
        {
          // Needed for private fields; it also lets the reflective get and set calls run without
          // IllegalAccessException.
          field.setAccessible(true);
          // The field's generic type is resolved against the current type, so a type variable
          // bound by a subclass becomes concrete here.
          Type fieldType = com.google.gson.internal.$Gson$Types.resolve(current.getType(), rawType, field.getGenericType());
          b boundField = a(context, field, a(field), com.google.gson.reflect.TypeToken.get(fieldType), serialize, deserialize);
          // A shadowed superclass field with the same JSON name collides too and throws.
          b previous = result.put(boundField.g, boundField);
          if (previous != null) {
            throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.g);
          }
        }
      }
      // The superclass is resolved against the current type so that its type arguments carry up
      // the hierarchy.
      current = com.google.gson.reflect.TypeToken.get(com.google.gson.internal.$Gson$Types.resolve(current.getType(), rawType, rawType.getGenericSuperclass()));
    }
    return result;
  }
  
  static abstract class b
  {
    final String g;
    final boolean h;
    final boolean i;
    
    protected b(String name, boolean serialized, boolean deserialized)
    {
      g = name;
      h = serialized;
      i = deserialized;
    }
    
    abstract void a(com.google.gson.stream.JsonReader reader, Object target)
      throws IOException, IllegalAccessException;
    
    abstract void a(com.google.gson.stream.JsonWriter writer, Object target)
      throws IOException, IllegalAccessException;
  }
  
  public static final class a<T>
    extends TypeAdapter<T>
  {
    private final com.google.gson.internal.ObjectConstructor<T> a;
    private final Map<String, b> b_3;
    
    private a(com.google.gson.internal.ObjectConstructor<T> constructor, Map<String, b> boundFields)
    {
      a = constructor;
      b_3 = boundFields;
    }
    
    @Override
    public T read(com.google.gson.stream.JsonReader reader)
      throws IOException
    {
      // A NULL token returns null without constructing an instance.
      if (reader.peek() == com.google.gson.stream.JsonToken.NULL)
      {
        reader.nextNull();
        return null;
      }
      T instance = a.construct();
      try
      {
        reader.beginObject();
        for (;;)
        {
          if (!reader.hasNext()) {
            break;
          }
          String name = reader.nextName();
          b boundField = b_3.get(name);
          // Names with no bound field, or whose field is not read, go to skipValue() instead of being
          // assigned.
          if ((boundField == null) || (!boundField.i))
          {
            reader.skipValue();
          }
          else
          {
            boundField.a(reader, instance);
          }
        }
      }
      catch (IllegalStateException e)
      {
        throw new JsonSyntaxException(e);
      }
      catch (IllegalAccessException e)
      {
        // Unreachable in practice, because every bound field was made accessible.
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
        for (b boundField : b_3.values()) {
          // Fields that are excluded from writing still sit in the map and are skipped here.
          if (boundField.h)
          {
            writer.name(boundField.g);
            boundField.a(writer, value);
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

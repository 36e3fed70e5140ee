package com.google.b.b.a;

import com.google.b.d_2;
import com.google.b.p;
import com.google.b.r;
import com.google.b.s;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

public final class h
  implements s
{
  private final com.google.b.b.c a_4;
  private final d_2 b_3;
  private final com.google.b.b.d c;
  
  public h(com.google.b.b.c constructors, d_2 fieldNaming, com.google.b.b.d excluder)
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
    return (!c.a(field.getType(), serialize)) && (!c.a(field, serialize));
  }
  
  private String a(Field field)
  {
    com.google.b.a.b annotation = field.getAnnotation(com.google.b.a.b.class);
    // The annotation's value overrides the name b_3 would derive, so two fields can end up with
    // the same JSON name.
    return annotation == null ? b_3.a(field) : annotation.a();
  }
  
  @Override
  public <T> r<T> a(com.google.b.e context, com.google.b.c.a<T> type)
  {
    Class<? super T> rawType = type.a();
    // Primitive classes are not assignable to Object, so this factory returns null for them.
    if (!Object.class.isAssignableFrom(rawType)) {
      return null;
    }
    com.google.b.b.h<T> constructor = a_4.a(type);
    a<T> adapter = new a<T>(constructor, a(context, type, rawType));
    return adapter;
  }
  
  private b a(final com.google.b.e context, final Field field, String name, final com.google.b.c.a<?> fieldType, boolean serialize, boolean deserialize)
  {
    final boolean skipNull = com.google.b.b.i.a((Type) fieldType.a());
    return new b(name, serialize, deserialize)
    {
      // The value adapter is looked up once, when the field is bound, not on every read or write.
      final r<?> a = context.a(fieldType);
      
      @Override
      void a(com.google.b.d.c writer, Object target)
        throws IOException, IllegalAccessException
      {
        Object value = field.get(target);
        new k(context, this.a, fieldType.b()).a(writer, value);
      }
      
      @Override
      void a(com.google.b.d.a reader, Object target)
        throws IOException, IllegalAccessException
      {
        Object value = this.a.b(reader);
        // a null read value is not assigned to such a field
        if ((value == null) && (skipNull)) {
          return;
        }
        field.set(target, value);
      }
    };
  }
  
  private Map<String, b> a(com.google.b.e context, com.google.b.c.a<?> type, Class<?> rawType)
  {
    Map<String, b> result = new LinkedHashMap<String, b>();
    // An interface yields an empty map, so its adapter writes and reads only an empty object.
    if (rawType.isInterface()) {
      return result;
    }
    Type declaredType = type.b();
    com.google.b.c.a<?> current = type;
    // walk up the class hierarchy, collecting the fields of each class
    for (; rawType != Object.class; rawType = current.a())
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
          Type fieldType = com.google.b.b.b.a(current.b(), rawType, field.getGenericType());
          b boundField = a(context, field, a(field), com.google.b.c.a.a(fieldType), serialize, deserialize);
          // A shadowed superclass field with the same JSON name collides too and throws.
          b previous = result.put(boundField.g, boundField);
          if (previous != null) {
            throw new IllegalArgumentException(declaredType + " declares multiple JSON fields named " + previous.g);
          }
        }
      }
      // The superclass is resolved against the current type so that its type arguments carry up
      // the hierarchy.
      current = com.google.b.c.a.a(com.google.b.b.b.a(current.b(), rawType, rawType.getGenericSuperclass()));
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
    
    abstract void a(com.google.b.d.a reader, Object target)
      throws IOException, IllegalAccessException;
    
    abstract void a(com.google.b.d.c writer, Object target)
      throws IOException, IllegalAccessException;
  }
  
  public static final class a<T>
    extends r<T>
  {
    private final com.google.b.b.h<T> a;
    private final Map<String, b> b_3;
    
    private a(com.google.b.b.h<T> constructor, Map<String, b> boundFields)
    {
      a = constructor;
      b_3 = boundFields;
    }
    
    @Override
    public T b(com.google.b.d.a reader)
      throws IOException
    {
      // A NULL token returns null without constructing an instance.
      if (reader.f() == com.google.b.d.b.NULL)
      {
        reader.j();
        return null;
      }
      T instance = a.a();
      try
      {
        reader.c();
        for (;;)
        {
          if (!reader.e()) {
            break;
          }
          String name = reader.g();
          b boundField = b_3.get(name);
          // Names with no bound field, or whose field is not read, go to n() instead of being
          // assigned.
          if ((boundField == null) || (!boundField.i))
          {
            reader.n();
          }
          else
          {
            boundField.a(reader, instance);
          }
        }
      }
      catch (IllegalStateException e)
      {
        throw new p(e);
      }
      catch (IllegalAccessException e)
      {
        // Unreachable in practice, because every bound field was made accessible.
        throw new AssertionError(e);
      }
      reader.d();
      return instance;
    }
    
    @Override
    public void a(com.google.b.d.c writer, T value)
      throws IOException
    {
      if (value == null)
      {
        writer.f();
        return;
      }
      writer.d();
      try
      {
        for (b boundField : b_3.values()) {
          // Fields that are excluded from writing still sit in the map and are skipped here.
          if (boundField.h)
          {
            writer.a(boundField.g);
            boundField.a(writer, value);
          }
        }
      }
      catch (IllegalAccessException e)
      {
        throw new AssertionError();
      }
      writer.e();
    }
  }
}

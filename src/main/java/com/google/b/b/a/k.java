package com.google.b.b.a;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Writes a value with the adapter of its runtime type when that type is more specific than the
 * declared one; reads with the declared adapter.
 */
final class k<T>
  extends TypeAdapter<T>
{
  private final Gson a;
  private final TypeAdapter<T> b;
  private final Type c;
  
  k(Gson context, TypeAdapter<T> delegate, Type declaredType)
  {
    a = context;
    b = delegate;
    c = declaredType;
  }
  
  @Override
  public T read(JsonReader reader)
    throws IOException
  {
    return b.read(reader);
  }
  
  @Override
  @SuppressWarnings({"rawtypes", "unchecked"})
  public void write(JsonWriter writer, T value)
    throws IOException
  {
    TypeAdapter chosen = b;
    // Only a proper subclass of the declared class counts as more specific, so a primitive field
    // keeps its adapter rather than the one of its wrapper.
    if ((value != null) && ((c instanceof TypeVariable)
        || ((c instanceof Class) && (value.getClass() != c) && ((Class<?>) c).isAssignableFrom(value.getClass()))))
    {
      TypeAdapter runtime = a.getAdapter(TypeToken.get(value.getClass()));
      // A reflective runtime adapter gives way to a declared adapter that is not reflective.
      if (!(runtime instanceof h.a) || (b instanceof h.a)) {
        chosen = runtime;
      }
    }
    chosen.write(writer, value);
  }
}

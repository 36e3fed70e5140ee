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
final class TypeAdapterRuntimeTypeWrapper<T>
  extends TypeAdapter<T>
{
  private final Gson context;
  private final TypeAdapter<T> delegate;
  private final Type declaredType;
  
  TypeAdapterRuntimeTypeWrapper(Gson context, TypeAdapter<T> delegate, Type declaredType)
  {
    this.context = context;
    this.delegate = delegate;
    this.declaredType = declaredType;
  }
  
  @Override
  public T read(JsonReader reader)
    throws IOException
  {
    return delegate.read(reader);
  }
  
  @Override
  @SuppressWarnings({"rawtypes", "unchecked"})
  public void write(JsonWriter writer, T value)
    throws IOException
  {
    TypeAdapter chosen = delegate;
    // Only a proper subclass of the declared class counts as more specific, so a primitive field
    // keeps its adapter rather than the one of its wrapper.
    if (value != null && (declaredType instanceof TypeVariable
        || (declaredType instanceof Class && value.getClass() != declaredType && ((Class<?>) declaredType).isAssignableFrom(value.getClass()))))
    {
      TypeAdapter runtime = context.getAdapter(TypeToken.get(value.getClass()));
      // A reflective runtime adapter gives way to a declared adapter that is not reflective.
      if (!(runtime instanceof h.Adapter) || delegate instanceof h.Adapter) {
        chosen = runtime;
      }
    }
    chosen.write(writer, value);
  }
}

// Stand-in for PolyScope's injection module: a com.ur.injection.Binder that hands each binding on to Guice.
package com.ur.injection;

import com.google.inject.multibindings.Multibinder;

public class GuiceBinder implements Binder
{
  private final com.google.inject.Binder binder;

  public GuiceBinder(com.google.inject.Binder binder)
  {
    this.binder = binder;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public void bindClass(Class<?> type, Class<?> implementation)
  {
    binder.bind((Class) type).to((Class) implementation);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  public void bindToExtensionPoint(Class<?> extensionPoint, Class<?> extension)
  {
    Multibinder.newSetBinder(binder, (Class) extensionPoint).addBinding().to((Class) extension);
  }

  public void requestStaticBinding(Class<?> type)
  {
    binder.requestStaticInjection(type);
  }
}

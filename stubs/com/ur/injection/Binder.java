// Stand-in for PolyScope's com.ur.injection.Binder: the module API a bundle's ServicesBinder binds its classes with.
package com.ur.injection;

public interface Binder
{
  void bindClass(Class<?> type, Class<?> implementation);

  void bindToExtensionPoint(Class<?> extensionPoint, Class<?> extension);

  void requestStaticBinding(Class<?> type);
}

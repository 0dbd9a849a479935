// Stand-in for PolyScope's com.ur.injection.ServicesBinder: the OSGi service through which a bundle binds into the injector.
package com.ur.injection;

public interface ServicesBinder
{
  void bind(Binder binder);

  void load(Builder builder);
}

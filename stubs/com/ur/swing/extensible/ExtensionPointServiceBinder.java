// Stand-in for PolyScope's com.ur.swing.extensible.ExtensionPointServiceBinder: registers the @ExtensionPoint of a view
// class (here only the point names are recorded).
package com.ur.swing.extensible;

import com.ur.injection.Binder;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ExtensionPointServiceBinder
{
  private static final Set<String> REGISTERED_POINTS = ConcurrentHashMap.newKeySet();

  private ExtensionPointServiceBinder()
  {
  }

  public static void registerExtensionPoints(Binder binder, Class<?> viewClass)
  {
    if (viewClass == null)
      return;
    ExtensionPoint point = viewClass.getAnnotation(ExtensionPoint.class);
    if (point != null)
      REGISTERED_POINTS.add(point.value());
  }
}

// Stand-in for PolyScope's installation: a map of the installation's components by type.
package com.ur.polyscope.installation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InstallationComponentLookupImpl implements InstallationComponentLookup
{
  private final Map<Class<?>, Object> components = new ConcurrentHashMap<>();

  public InstallationComponentLookupImpl()
  {
  }

  public <T> void put(Class<T> type, T component)
  {
    components.put(type, component);
  }

  // null when the installation has no component of that type.
  @Override
  public <T> T getComponent(Class<T> type)
  {
    return type.cast(components.get(type));
  }
}

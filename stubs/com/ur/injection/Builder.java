// Stand-in for PolyScope's com.ur.injection.Builder: looks up instances in the injector.
package com.ur.injection;

public interface Builder
{
  <T> T get(Class<T> type);
}

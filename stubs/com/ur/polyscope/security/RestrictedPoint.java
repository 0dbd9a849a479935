// Stand-in for PolyScope's com.ur.polyscope.security.RestrictedPoint: a named point of the UI whose privilege level
// (a constant of getLevelType(), an enum) can be restricted.
package com.ur.polyscope.security;

public interface RestrictedPoint<T>
{
  String name();

  Class<T> getLevelType();
}

// Stand-in for PolyScope's com.ur.polyscope.security.PrivilegeRestrictionStrategy: names the level that points of
// level type T are lowered to when the host restricts them.
package com.ur.polyscope.security;

public abstract class PrivilegeRestrictionStrategy<T> implements PrivilegeStrategy
{
  public abstract Class<T> getLevelType();

  protected abstract T getRestrictedLevel();
}

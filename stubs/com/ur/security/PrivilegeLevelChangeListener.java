// Stand-in for PolyScope's com.ur.security.PrivilegeLevelChangeListener: told when a privilege's level changes.
package com.ur.security;

public interface PrivilegeLevelChangeListener<T>
{
  void levelChanged(T oldLevel, T newLevel);
}

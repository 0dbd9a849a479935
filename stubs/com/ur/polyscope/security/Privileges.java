// Stand-in for PolyScope's com.ur.polyscope.security.Privileges: the privilege of each restricted point.
package com.ur.polyscope.security;

import com.ur.security.Privilege;

public interface Privileges
{
  <T> Privilege<T> getPrivilege(RestrictedPoint<T> point);
}

// Stand-in for PolyScope's com.ur.polyscope.security.LockablePrivilegeLevel: levels of a point that can be locked
// (most restrictive first, see PrivilegesImpl).
package com.ur.polyscope.security;

public enum LockablePrivilegeLevel
{
  DENIED, ALLOWED
}

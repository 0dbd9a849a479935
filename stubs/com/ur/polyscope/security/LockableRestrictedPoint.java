// Stand-in for PolyScope's com.ur.polyscope.security.LockableRestrictedPoint: points that can be locked.
package com.ur.polyscope.security;

public enum LockableRestrictedPoint implements RestrictedPoint<LockablePrivilegeLevel>
{
  MOVE;

  @Override
  public Class<LockablePrivilegeLevel> getLevelType()
  {
    return LockablePrivilegeLevel.class;
  }
}

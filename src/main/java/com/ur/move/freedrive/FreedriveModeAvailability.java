/*
 * Levels of freedrive-mode availability plus the RestrictedPoint key, named "FreedriveMode", that
 * FreeDriveButtonAction and ControllerTeachButton use to look up the matching privilege.
 */
package com.ur.move.freedrive;

import com.ur.polyscope.security.RestrictedPoint;

public enum FreedriveModeAvailability
{
  DENIED,
  ONLY_IN_REDUCED_MODE,
  ALWAYS;

  public static final RestrictedPoint<FreedriveModeAvailability> POINT = new RestrictedPoint<FreedriveModeAvailability>()
  {
    public String name()
    {
      return "FreedriveMode";
    }

    @Override
    public Class<FreedriveModeAvailability> getLevelType()
    {
      return FreedriveModeAvailability.class;
    }
  };
}

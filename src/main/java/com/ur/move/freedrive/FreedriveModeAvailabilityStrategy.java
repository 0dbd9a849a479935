/*
 * Privilege restriction strategy for FreedriveModeAvailability, held as a singleton; it states the
 * level type and gives DENIED as its restricted level.
 */
package com.ur.move.freedrive;

import com.ur.polyscope.security.PrivilegeRestrictionStrategy;

import javax.inject.Singleton;

@Singleton
public class FreedriveModeAvailabilityStrategy extends PrivilegeRestrictionStrategy<FreedriveModeAvailability>
{
  @Override
  public Class<FreedriveModeAvailability> getLevelType()
  {
    return FreedriveModeAvailability.class;
  }

  @Override
  protected FreedriveModeAvailability getRestrictedLevel()
  {
    return FreedriveModeAvailability.DENIED;
  }
}

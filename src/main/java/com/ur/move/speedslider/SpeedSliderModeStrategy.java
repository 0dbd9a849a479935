/*
 * Restriction strategy for SpeedSliderMode whose restricted level is HIDDEN; the injector shares
 * one instance, since the class is a singleton.
 */
package com.ur.move.speedslider;

import com.ur.polyscope.security.PrivilegeRestrictionStrategy;

import javax.inject.Singleton;

@Singleton
public class SpeedSliderModeStrategy extends PrivilegeRestrictionStrategy<SpeedSliderMode>
{
  @Override
  public Class<SpeedSliderMode> getLevelType()
  {
    return SpeedSliderMode.class;
  }

  @Override
  protected SpeedSliderMode getRestrictedLevel()
  {
    return SpeedSliderMode.HIDDEN;
  }
}

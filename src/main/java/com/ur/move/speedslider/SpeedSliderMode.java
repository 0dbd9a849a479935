/*
 * Two levels for the speed slider, plus a restriction point named "SpeedSliderMode" whose level
 * type is this enum.
 */
package com.ur.move.speedslider;

import com.ur.polyscope.security.RestrictedPoint;

public enum SpeedSliderMode
{
  HIDDEN,
  VISIBLE;

  public static final RestrictedPoint<SpeedSliderMode> POINT = new RestrictedPoint<SpeedSliderMode>()
  {
    public String name()
    {
      return "SpeedSliderMode";
    }

    @Override
    public Class<SpeedSliderMode> getLevelType()
    {
      return SpeedSliderMode.class;
    }
  };
}

// Stand-in for PolyScope's com.ur.polyscope.controllerinterface.AdditionalInfo: monitor sample of teach pendant data
// (immutable value).
package com.ur.polyscope.controllerinterface;

import com.ur.view.constants.dev.TPButtonState;
import com.ur.view.constants.dev.TPType;

import java.util.Objects;

public class AdditionalInfo
{
  private final TPButtonState tpButtonState;
  private final TPType teachPendantType;

  public AdditionalInfo(TPButtonState tpButtonState, TPType teachPendantType)
  {
    this.tpButtonState = tpButtonState;
    this.teachPendantType = teachPendantType;
  }

  public TPButtonState getTPButtonState()
  {
    return tpButtonState;
  }

  public TPType getTeachPendantType()
  {
    return teachPendantType;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof AdditionalInfo && tpButtonState == ((AdditionalInfo) o).tpButtonState
      && teachPendantType == ((AdditionalInfo) o).teachPendantType;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(tpButtonState, teachPendantType);
  }
}

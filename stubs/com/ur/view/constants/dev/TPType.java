// Stand-in for PolyScope's com.ur.view.constants.dev.TPType: kind of teach pendant (with or without a 3-position enabling device).
package com.ur.view.constants.dev;

public enum TPType
{
  STANDARD, THREE_POSITION_ENABLING
}

// Stand-in for PolyScope's com.ur.view.constants.dev.TPButtonState: state of the teach pendant's enabling button.
package com.ur.view.constants.dev;

public enum TPButtonState
{
  PRESSED, RELEASED
}

// Stand-in for PolyScope's com.ur.polyscope.controllerinterface.ControllerSocketListener: told when the controller
// connection goes up (true) or down (false).
package com.ur.polyscope.controllerinterface;

public interface ControllerSocketListener
{
  void socketEvent(boolean connected);
}

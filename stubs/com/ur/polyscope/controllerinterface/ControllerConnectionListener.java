// Stand-in for PolyScope's com.ur.polyscope.controllerinterface.ControllerConnectionListener: told when a command
// could not be delivered to the controller.
package com.ur.polyscope.controllerinterface;

public interface ControllerConnectionListener
{
  void failedToSendMessage(String message);
}

// Stand-in for PolyScope's com.ur.polyscope.controllerinterface.ControllerInterface: sends URScript programs and
// text commands ("set real", "set sim", "stop program", ...) to the robot controller.
package com.ur.polyscope.controllerinterface;

public interface ControllerInterface
{
  boolean isConnected();

  boolean isControllerAvailable();

  // Returns whether the script was sent.
  boolean runScript(String script);

  void setUserProgramOnRobot(boolean userProgramOnRobot);
}

// Stand-in for PolyScope's com.ur.polyscope.controllerinterface.synchroneous.HMCInterface: sends a script request to
// the controller and waits for its answer (null on failure).
package com.ur.polyscope.controllerinterface.synchroneous;

public interface HMCInterface
{
  HMCResponse sendHMCMessageAndWait(String message);
}

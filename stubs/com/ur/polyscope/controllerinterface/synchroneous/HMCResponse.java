// Stand-in for PolyScope's com.ur.polyscope.controllerinterface.synchroneous.HMCResponse: the controller's answer,
// raw bytes (big-endian doubles); null data = error, empty = no solution.
package com.ur.polyscope.controllerinterface.synchroneous;

public class HMCResponse
{
  private final byte[] responseData;

  public HMCResponse(byte[] responseData)
  {
    this.responseData = responseData;
  }

  public byte[] getResponseData()
  {
    return responseData;
  }
}

// Stand-in for PolyScope's tool part of the Arm monitor sample (placeholder name; immutable).
package com.ur.monitor.model;

public class Tool
{
  private final CartesianInfo cartesianInfo;

  public Tool(CartesianInfo cartesianInfo)
  {
    this.cartesianInfo = cartesianInfo;
  }

  public CartesianInfo getCartesianInfo()
  {
    return cartesianInfo;
  }
}

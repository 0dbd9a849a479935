// Stand-in for PolyScope's com.ur.swing.InputOperation: how a typed value combines with the current one.
package com.ur.swing;

public enum InputOperation
{
  ADD,
  SUBTRACT,
  VALUE;

  public double getNewValue(double current, double input)
  {
    switch (this)
    {
      case ADD:
        return current + input;
      case SUBTRACT:
        return current - input;
      default:
        return input;
    }
  }
}

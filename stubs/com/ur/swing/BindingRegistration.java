// Stand-in for PolyScope's com.ur.swing.BindingRegistration: handle that undoes a binding (e.g. a field validator).
package com.ur.swing;

public interface BindingRegistration
{
  void removeRegistration();
}

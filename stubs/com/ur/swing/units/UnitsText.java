// Stand-in for the unit texts of PolyScope's com.ur.swing.units.Units (return type of Units.getText()).
package com.ur.swing.units;

public interface UnitsText
{
  String unitDegrees();

  String revolutions();
}

// Stand-in for the texts of PolyScope's Swing widgets (return type of com.ur.swing.SwingLanguagePack.getTextResource()).
package com.ur.swing;

public interface SwingTextResource
{
  String notANumber();

  String valueOutOfRange(double min, String unit, double max);
}

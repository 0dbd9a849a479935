// Stand-in for PolyScope's value converter (returned by UnitsValueConverterFactory): formats a value for a number field.
package com.ur.polyscope.valueobjects.converters;

public interface ValueConverter
{
  // The text shown for value (an Angle, a Length or a plain Number), a plain number in the display unit.
  String format(Object value);
}

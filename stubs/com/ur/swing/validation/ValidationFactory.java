// Stand-in for PolyScope's com.ur.swing.validation.ValidationFactory: number, range and joint-limit validators.
// Joint validators: limits in rad (as JointPositionRangeProvider gives them), typed text and current value in degrees.
package com.ur.swing.validation;

import com.ur.swing.InputOperation;
import com.ur.swing.SwingLanguagePack;
import com.ur.swing.units.Units;

public final class ValidationFactory
{
  private static final double JOINT_TOLERANCE_RAD = 1e-4;

  private ValidationFactory()
  {
  }

  public static ValidationStrategy getNumberValidator()
  {
    return new ValidationStrategy()
    {
      public String getErrorMessage(String text)
      {
        if (isIncomplete(text))
          return "";
        return parse(text) == null ? SwingLanguagePack.getTextResource().notANumber() : "";
      }
    };
  }

  public static ValidationStrategy getRangeValidator(final double min, final double max, final String outOfRangeMessage)
  {
    return new ValidationStrategy()
    {
      public String getErrorMessage(String text)
      {
        if (isIncomplete(text))
          return "";
        Double value = parse(text);
        if (value == null)
          return SwingLanguagePack.getTextResource().notANumber();
        return value < min || value > max ? outOfRangeMessage : "";
      }
    };
  }

  public static ValidationStrategy getJointValueValidator(double minRad, double maxRad)
  {
    return getJointValueValidator(minRad, maxRad, 0.0, InputOperation.VALUE);
  }

  public static ValidationStrategy getJointValueValidator(final double minRad, final double maxRad, final double currentDeg,
      final InputOperation operation)
  {
    return new ValidationStrategy()
    {
      public String getErrorMessage(String text)
      {
        if (isIncomplete(text))
          return "";
        Double input = parse(text);
        if (input == null)
          return SwingLanguagePack.getTextResource().notANumber();
        double newValueRad = Math.toRadians(operation.getNewValue(currentDeg, input));
        if (newValueRad < minRad - JOINT_TOLERANCE_RAD || newValueRad > maxRad + JOINT_TOLERANCE_RAD)
          return SwingLanguagePack.getTextResource().valueOutOfRange(Math.round(Math.toDegrees(minRad)),
              Units.getText().unitDegrees(), Math.round(Math.toDegrees(maxRad)));
        return "";
      }
    };
  }

  private static boolean isIncomplete(String text)
  {
    String t = text == null ? "" : text.trim();
    return t.isEmpty() || t.equals("-") || t.equals(".") || t.equals(",") || t.equals("-.") || t.equals("-,");
  }

  private static Double parse(String text)
  {
    try
    {
      double value = Double.parseDouble(text.trim().replace(',', '.'));
      return Double.isNaN(value) || Double.isInfinite(value) ? null : value;
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }
}

// Stand-in for PolyScope's com.ur.swing.number.NumberField: text field showing a value object through its ValueConverter.
package com.ur.swing.number;

import com.ur.polyscope.valueobjects.Angle;
import com.ur.polyscope.valueobjects.Length;
import com.ur.polyscope.valueobjects.converters.ValueConverter;
import com.ur.swing.BindingRegistration;
import com.ur.swing.validation.ValidationStrategy;

import javax.swing.JTextField;

public class NumberField extends JTextField
{
  enum Mode
  {
    DECIMAL
  }

  private ValueConverter valueConverter;
  private BindingRegistration errorValidation;

  public NumberField(ValueConverter valueConverter)
  {
    this.valueConverter = valueConverter;
  }

  public void setValueConverter(ValueConverter valueConverter)
  {
    this.valueConverter = valueConverter;
  }

  public void setValue(Angle value)
  {
    setText(format(value));
  }

  public void setValue(Length value)
  {
    setText(format(value));
  }

  public Object getMode()
  {
    return Mode.DECIMAL;
  }

  public void setErrorValidationStrategy(ValidationStrategy strategy)
  {
    if (errorValidation != null)
      errorValidation.removeRegistration();
    errorValidation = NumberFieldUtils.bindErrorValidator(this, strategy);
  }

  private String format(Object value)
  {
    return valueConverter != null ? valueConverter.format(value) : String.valueOf(value);
  }
}

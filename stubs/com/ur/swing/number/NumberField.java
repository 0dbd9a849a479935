// Stand-in for PolyScope's com.ur.swing.number.NumberField: text field showing a value object through its ValueConverter.
// Pressing an enabled, editable field opens the keypad; OK sets the typed value and fires the field's ActionListeners.
package com.ur.swing.number;

import com.ur.polyscope.valueobjects.Angle;
import com.ur.polyscope.valueobjects.Length;
import com.ur.polyscope.valueobjects.converters.ValueConverter;
import com.ur.swing.BindingRegistration;
import com.ur.swing.CompletedListener;
import com.ur.swing.validation.ValidationStrategy;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTextField;

public class NumberField extends JTextField
{
  enum Mode
  {
    DECIMAL
  }

  private ValueConverter valueConverter;
  private BindingRegistration errorValidation;
  private ValidationStrategy errorValidationStrategy;

  public NumberField(ValueConverter valueConverter)
  {
    this.valueConverter = valueConverter;
    addMouseListener(new MouseAdapter()
    {
      @Override
      public void mousePressed(MouseEvent e)
      {
        if (isEnabled() && isEditable())
          showKeypad();
      }
    });
  }

  private void showKeypad()
  {
    NumberPicker picker = new NumberPicker(this, true);
    picker.setErrorValidationStrategy(errorValidationStrategy);
    picker.addCompletedListener(new CompletedListener.Template()
    {
      public void requestApply()
      {
        postActionEvent();
      }
    });
    picker.showKeypad();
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
    errorValidationStrategy = strategy;
    errorValidation = NumberFieldUtils.bindErrorValidator(this, strategy);
  }

  private String format(Object value)
  {
    return valueConverter != null ? valueConverter.format(value) : String.valueOf(value);
  }
}

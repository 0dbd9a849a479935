// Plain implementation of the stand-in com.ur.swing.WidgetFactory for the launcher: plain Swing widgets.
package com.ur.swing;

import com.ur.polyscope.valueobjects.converters.ValueConverter;
import com.ur.swing.number.NumberField;

import java.awt.event.ActionListener;

import javax.inject.Singleton;
import javax.swing.Action;
import javax.swing.JButton;

@Singleton
public class DefaultWidgetFactory implements WidgetFactory
{
  // The button takes the name the action gives as its "InternalName".
  public JButton createButton(Action action)
  {
    JButton button = new JButton(action);
    button.setName((String) action.getValue("InternalName"));
    return button;
  }

  public NumberField createNumberField(String text)
  {
    NumberField field = new NumberField(null);
    field.setText(text);
    return field;
  }

  public NumberField createNumberField(ActionListener listener, ValueConverter converter)
  {
    NumberField field = new NumberField(converter);
    if (listener != null)
      field.addActionListener(listener);
    return field;
  }
}

// Stand-in for PolyScope's com.ur.swing.WidgetFactory: creates the host's standard widgets.
package com.ur.swing;

import com.ur.polyscope.valueobjects.converters.ValueConverter;
import com.ur.swing.number.NumberField;

import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JButton;

public interface WidgetFactory
{
  JButton createButton(Action action);

  NumberField createNumberField(String text);

  NumberField createNumberField(ActionListener listener, ValueConverter converter);
}

// Stand-in for PolyScope's com.ur.swing.number.NumberFieldUtils: live validation of a text field (red while invalid,
// yellow while only the warning strategy complains; the message becomes the tooltip).
package com.ur.swing.number;

import com.ur.swing.BindingRegistration;
import com.ur.swing.validation.ValidationStrategy;

import java.awt.Color;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public final class NumberFieldUtils
{
  private static final Color ERROR_BACKGROUND = new Color(255, 170, 170);
  private static final Color WARNING_BACKGROUND = new Color(255, 240, 150);

  private NumberFieldUtils()
  {
  }

  public static BindingRegistration bindErrorValidator(JTextField field, ValidationStrategy errorStrategy)
  {
    return bindValidator(field, errorStrategy, ValidationStrategy.ALWAYS_VALID);
  }

  public static BindingRegistration bindValidator(final JTextField field, ValidationStrategy errorStrategy,
      ValidationStrategy warningStrategy)
  {
    final ValidationStrategy error = errorStrategy != null ? errorStrategy : ValidationStrategy.ALWAYS_VALID;
    final ValidationStrategy warning = warningStrategy != null ? warningStrategy : ValidationStrategy.ALWAYS_VALID;
    final Color normalBackground = field.getBackground();
    final String normalToolTip = field.getToolTipText();
    final Document document = field.getDocument();
    final DocumentListener listener = new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e)
      {
        check();
      }

      public void removeUpdate(DocumentEvent e)
      {
        check();
      }

      public void changedUpdate(DocumentEvent e)
      {
        check();
      }

      private void check()
      {
        String text = field.getText();
        String message = error.isValid(text) ? "" : error.getErrorMessage(text);
        Color background = ERROR_BACKGROUND;
        if (isEmpty(message))
        {
          message = warning.isValid(text) ? "" : warning.getErrorMessage(text);
          background = WARNING_BACKGROUND;
        }
        if (isEmpty(message))
        {
          field.setBackground(normalBackground);
          field.setToolTipText(normalToolTip);
        }
        else
        {
          field.setBackground(background);
          field.setToolTipText(message);
        }
      }
    };
    document.addDocumentListener(listener);
    listener.changedUpdate(null);
    return new BindingRegistration()
    {
      public void removeRegistration()
      {
        document.removeDocumentListener(listener);
        field.setBackground(normalBackground);
        field.setToolTipText(normalToolTip);
      }
    };
  }

  private static boolean isEmpty(String message)
  {
    return message == null || message.isEmpty();
  }
}

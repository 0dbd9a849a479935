/*
 * Sets a text field's text, dropping the minus sign from the four listed negative-zero forms, such
 * as "-0.00" becoming "0.00", and skipping setText when the text is already equal.
 */
package com.ur.move.internal;

import com.ur.lang.EqualsUtil;

import javax.swing.JTextField;

public class TextFieldUtils
{
  public static void setText(JTextField field, String text)
  {
    if (EqualsUtil.equalsOneOf(text, new String[]{"-0.0", "-0.00", "-0.000", "-0.0000"}))
    {
      text = text.substring(1);
    }

    if (!EqualsUtil.equals(field.getText(), text))
      field.setText(text);
  }
}

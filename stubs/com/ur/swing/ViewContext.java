// Stand-in for PolyScope's com.ur.swing.ViewContext: what a view needs from the host (texts, fonts, widgets, help ids).
package com.ur.swing;

import com.ur.swing.help.HelpIdAssigner;

public interface ViewContext
{
  <T> T getTextResource(Class<T> type);

  FormBuilder createFormBuilder();

  URFontFactory getFontFactory();

  WidgetFactory createWidgetFactory();

  HelpIdAssigner getHelpIdAssigner();
}

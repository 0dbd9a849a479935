// Plain implementation of the stand-in com.ur.swing.help.HelpIdAssigner for the launcher: stores the id as client property "helpId".
package com.ur.swing.help;

import java.awt.Component;

import javax.inject.Singleton;
import javax.swing.JComponent;

@Singleton
public class DefaultHelpIdAssigner implements HelpIdAssigner
{
  private static final String HELP_ID = "helpId";

  public void assignHelpId(Component component, String helpId)
  {
    if (component instanceof JComponent)
      ((JComponent) component).putClientProperty(HELP_ID, helpId);
  }

  public void assignHelpId(HelpComponentWrapper wrapper, String helpId)
  {
    assignHelpId(wrapper.getFirst(), helpId);
    assignHelpId(wrapper.getSecond(), helpId);
  }
}

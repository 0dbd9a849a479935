// Stand-in for PolyScope's com.ur.swing.help.HelpIdAssigner: ties on-screen components to help pages.
package com.ur.swing.help;

import java.awt.Component;

public interface HelpIdAssigner
{
  void assignHelpId(Component component, String helpId);

  void assignHelpId(HelpComponentWrapper wrapper, String helpId);
}

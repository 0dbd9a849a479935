// Stand-in for PolyScope's com.ur.swing.ToolbarSite: the G3 toolbar area where cards put their tool panels.
package com.ur.swing;

import java.awt.Component;

import javax.swing.JPanel;

public interface ToolbarSite
{
  void addToolPanel(String name, JPanel panel);

  void showCard(String name);

  void showComponent(Component component);

  void clearToolPanels();
}

// Plain implementation of the stand-in com.ur.swing.ToolbarSite for the launcher: a CardLayout panel of tool panels;
// clearToolPanels() shows an empty card and drops the shown component, panels added by name stay available.
package com.ur.swing;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;
import javax.swing.JPanel;

@Singleton
public class DefaultToolbarSite extends JPanel implements ToolbarSite
{
  private static final String EMPTY_CARD = "DefaultToolbarSite.empty";
  private static final String COMPONENT_CARD = "DefaultToolbarSite.component";

  private final CardLayout cardLayout = new CardLayout();
  private final Map<String, JPanel> toolPanels = new HashMap<>();
  private Component shownComponent;

  public DefaultToolbarSite()
  {
    setLayout(cardLayout);
    add(new JPanel(), EMPTY_CARD);
    cardLayout.show(this, EMPTY_CARD);
  }

  public void addToolPanel(String name, JPanel panel)
  {
    JPanel old = toolPanels.put(name, panel);
    if (old != null)
      remove(old);
    add(panel, name);
  }

  public void showCard(String name)
  {
    if (toolPanels.containsKey(name))
      cardLayout.show(this, name);
    refresh();
  }

  public void showComponent(Component component)
  {
    if (shownComponent != component)
    {
      if (shownComponent != null)
        remove(shownComponent);
      shownComponent = component;
      add(component, COMPONENT_CARD);
    }
    cardLayout.show(this, COMPONENT_CARD);
    refresh();
  }

  public void clearToolPanels()
  {
    if (shownComponent != null)
    {
      remove(shownComponent);
      shownComponent = null;
    }
    cardLayout.show(this, EMPTY_CARD);
    refresh();
  }

  /** Tall enough for what the shown tool panel holds, also where it is given a preferred height of 0. */
  @Override
  public Dimension getPreferredSize()
  {
    Dimension size = super.getPreferredSize();
    for (Component each : getComponents())
      if (each.isVisible() && each instanceof Container && ((Container) each).getLayout() != null)
        size.height = Math.max(size.height, ((Container) each).getLayout().preferredLayoutSize((Container) each).height);
    return size;
  }

  private void refresh()
  {
    revalidate();
    repaint();
  }
}

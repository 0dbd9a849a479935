// Stand-in for PolyScope's com.ur.swing.FormBuilder: fluent GridBagLayout form, one row of cells at a time.
package com.ur.swing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FormBuilder
{
  public enum PanelConstraints
  {
    INDENT,
    SPAN_COLUMNS,
    SPAN_3_COLUMNS,
    SPAN_4_COLUMNS,
    SPAN_2_ROWS
  }

  private static final int GAP = 3;
  private static final int INDENT_WIDTH = 20;
  private static final int EMPTY_ROW_HEIGHT = 10;

  private final GridBagLayout layout = new GridBagLayout();
  private final JPanel panel = new JPanel(layout);
  private final List<int[]> groupedColumns = new ArrayList<>();
  private int row;
  private int column;
  private int rowGap;

  public FormBuilder()
  {
  }

  public FormBuilder label(String text)
  {
    return component(new JLabel(text));
  }

  public FormBuilder componentWithLabel(String label, JComponent component, PanelConstraints... constraints)
  {
    label(label);
    return component(component, constraints);
  }

  public FormBuilder component(JComponent component, PanelConstraints... constraints)
  {
    GridBagConstraints c = new GridBagConstraints();
    c.gridx = column;
    c.gridy = row;
    c.anchor = GridBagConstraints.WEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(GAP + rowGap, GAP, GAP, GAP);
    for (PanelConstraints constraint : constraints)
    {
      switch (constraint)
      {
        case INDENT:
          c.insets.left += INDENT_WIDTH;
          break;
        case SPAN_COLUMNS:
          c.gridwidth = GridBagConstraints.REMAINDER;
          break;
        case SPAN_3_COLUMNS:
          c.gridwidth = 3;
          break;
        case SPAN_4_COLUMNS:
          c.gridwidth = 4;
          break;
        case SPAN_2_ROWS:
          c.gridheight = 2;
          break;
        default:
          break;
      }
    }
    panel.add(component, c);
    column += c.gridwidth == GridBagConstraints.REMAINDER ? 1 : c.gridwidth;
    return this;
  }

  public FormBuilder end()
  {
    return end(0);
  }

  public FormBuilder end(int gap)
  {
    if (column == 0)
    {
      GridBagConstraints c = new GridBagConstraints();
      c.gridx = 0;
      c.gridy = row;
      panel.add(Box.createVerticalStrut(gap > 0 ? gap : EMPTY_ROW_HEIGHT), c);
      rowGap = 0;
    }
    else
    {
      rowGap = gap;
    }
    row++;
    column = 0;
    return this;
  }

  public FormBuilder groupColumns(int... columns)
  {
    groupedColumns.add(columns.clone());
    return this;
  }

  // Columns are counted from 1, as in groupColumns; a fixed width is the least width of the column's components.
  public FormBuilder fixedSizeColumnAndWidthPairs(int... columnAndWidthPairs)
  {
    for (int i = 0; i + 1 < columnAndWidthPairs.length; i += 2)
      setMinimumWidth(columnAndWidthPairs[i], columnAndWidthPairs[i + 1] + 2 * GAP);
    return this;
  }

  private void setMinimumWidth(int column, int width)
  {
    int[] widths = new int[Math.max(column, layout.columnWidths == null ? 0 : layout.columnWidths.length)];
    if (layout.columnWidths != null)
      System.arraycopy(layout.columnWidths, 0, widths, 0, layout.columnWidths.length);
    widths[column - 1] = Math.max(widths[column - 1], width);
    layout.columnWidths = widths;
  }

  // Grouped columns share the widest minimum width among them.
  public JPanel getPanel()
  {
    for (int[] group : groupedColumns)
      for (int column : group)
        for (int other : group)
          if (layout.columnWidths != null && other <= layout.columnWidths.length)
            setMinimumWidth(column, layout.columnWidths[other - 1]);
    return panel;
  }
}

// Stand-in for PolyScope's com.ur.swing.URFontFactory: fonts derived from the default label font.
package com.ur.swing;

import java.awt.Font;

import javax.swing.UIManager;

public class URFontFactory
{
  public enum Size
  {
    SMALL(0.85f);

    private final float scale;

    Size(float scale)
    {
      this.scale = scale;
    }
  }

  public enum Style
  {
    BOLD(Font.BOLD);

    private final int awtStyle;

    Style(int awtStyle)
    {
      this.awtStyle = awtStyle;
    }
  }

  public URFontFactory()
  {
  }

  public Font getRelativeFont(Size size)
  {
    Font base = baseFont();
    return base.deriveFont(base.getSize2D() * size.scale);
  }

  public Font getRelativeFont(Style style)
  {
    return baseFont().deriveFont(style.awtStyle);
  }

  private static Font baseFont()
  {
    Font font = UIManager.getFont("Label.font");
    return font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 12);
  }
}

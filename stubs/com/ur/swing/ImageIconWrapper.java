// Stand-in for PolyScope's com.ur.swing.ImageIconWrapper: an ImageIcon named after its resource path; the image may be missing.
package com.ur.swing;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

public class ImageIconWrapper extends ImageIcon
{
  public ImageIconWrapper(String resourcePath, BufferedImage image)
  {
    super();
    if (image != null)
      setImage(image);
    setDescription(resourcePath);
  }
}

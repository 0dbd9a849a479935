/*
 * Loads icons from a path joined with a resource name and caches one ImageIconWrapper per joined
 * string in a static map, so each string is read at most once.
 */
package com.ur.move.internal;

import com.ur.swing.ImageIconWrapper;
import com.ur.util.logging.Log;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.swing.Icon;

public class ImageLoader
{
  private static final HashMap<String, Icon> cachedIconResources = new HashMap();

  public static Icon getIconImage(String path, String resource)
  {
    String resourcePath = path + resource;
    if (!cachedIconResources.containsKey(resourcePath))
    {
      cachedIconResources.put(resourcePath, new ImageIconWrapper(resourcePath, tryToLoadImage(resourcePath)));
    }
    return cachedIconResources.get(resourcePath);
  }

  /**
   * Tries the string first as a classpath resource relative to this class, then as a file path. If
   * both fail, it logs at debug level and returns null, and getIconImage still wraps and caches
   * that null image.
   */
  private static BufferedImage tryToLoadImage(String resource)
  {
    try
    {
      return ImageIO.read(ImageLoader.class.getResource(resource));
    }
    catch (Exception e)
    {
      try
      {
        return ImageIO.read(new File(resource));
      }
      catch (Exception ex)
      {
        Log.debug("Failed to load image '" + resource + "'.");
      }
    }
    return null;
  }
}

// Stand-in for PolyScope's com.ur.lang.resources.UTF8Control: ResourceBundle.Control that loads .properties
// bundles as UTF-8 text.
package com.ur.lang.resources;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class UTF8Control extends ResourceBundle.Control
{
  @Override
  public List<String> getFormats(String baseName)
  {
    return FORMAT_PROPERTIES;
  }

  @Override
  public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader, boolean reload)
  {
    String resourceName = toResourceName(toBundleName(baseName, locale), "properties");
    URL url = loader.getResource(resourceName);
    if (url == null)
    {
      return null;
    }
    try
    {
      URLConnection connection = url.openConnection();
      connection.setUseCaches(!reload);
      try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))
      {
        return new PropertyResourceBundle(reader);
      }
    }
    catch (IOException e)
    {
      throw new UncheckedIOException("Cannot read " + resourceName, e);
    }
  }
}

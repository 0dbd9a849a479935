// Stand-in for PolyScope's com.ur.lang.resources.LocaleProvider: the locale chosen for the user interface.
package com.ur.lang.resources;

import java.util.Locale;

public interface LocaleProvider
{
  Locale getLocale();
}

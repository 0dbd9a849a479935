// Stand-in for PolyScope's com.ur.polyscope.viewfacade.lang.IHideousJTextTranslator: translates the texts of a
// component tree in place.
package com.ur.polyscope.viewfacade.lang;

import java.awt.Container;

public interface IHideousJTextTranslator
{
  void translateJText(Container container);
}

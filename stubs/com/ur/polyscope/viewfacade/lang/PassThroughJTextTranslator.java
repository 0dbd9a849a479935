// Stand-in for PolyScope's text translator: translation is a host i18n feature, so texts are left as they are.
package com.ur.polyscope.viewfacade.lang;

import java.awt.Container;

public class PassThroughJTextTranslator implements IHideousJTextTranslator
{
  public PassThroughJTextTranslator()
  {
  }

  @Override
  public void translateJText(Container container)
  {
  }
}

// Plain implementation of the stand-in com.ur.swing.ViewContext for the launcher: text resources come from the injector.
package com.ur.swing;

import com.ur.injection.Builder;
import com.ur.swing.help.HelpIdAssigner;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class DefaultViewContext implements ViewContext
{
  private final Builder builder;
  private final HelpIdAssigner helpIdAssigner;
  private final URFontFactory fontFactory;
  private final WidgetFactory widgetFactory;

  @Inject
  public DefaultViewContext(Builder builder, HelpIdAssigner helpIdAssigner, URFontFactory fontFactory, WidgetFactory widgetFactory)
  {
    this.builder = builder;
    this.helpIdAssigner = helpIdAssigner;
    this.fontFactory = fontFactory;
    this.widgetFactory = widgetFactory;
  }

  public <T> T getTextResource(Class<T> type)
  {
    return builder.get(type);
  }

  public FormBuilder createFormBuilder()
  {
    return new FormBuilder();
  }

  public URFontFactory getFontFactory()
  {
    return fontFactory;
  }

  public WidgetFactory createWidgetFactory()
  {
    return widgetFactory;
  }

  public HelpIdAssigner getHelpIdAssigner()
  {
    return helpIdAssigner;
  }
}

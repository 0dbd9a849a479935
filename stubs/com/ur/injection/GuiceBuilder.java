// Stand-in for PolyScope's com.ur.injection.Builder: looks instances up in the Guice injector.
package com.ur.injection;

import com.google.inject.Injector;

import javax.inject.Inject;

public class GuiceBuilder implements Builder
{
  private final Injector injector;

  @Inject
  public GuiceBuilder(Injector injector)
  {
    this.injector = injector;
  }

  public <T> T get(Class<T> type)
  {
    return injector.getInstance(type);
  }
}

// Stand-in for PolyScope's com.ur.util.event.EventManager: injected into the Move tab panels, which only pass it on.
package com.ur.util.event;

import javax.inject.Inject;

public class EventManager
{
  @Inject
  public EventManager()
  {
  }
}

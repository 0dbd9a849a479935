// Stand-in for PolyScope's com.ur.util.event.Subscription: handle to stop receiving values; NULL does nothing.
package com.ur.util.event;

public interface Subscription
{
  Subscription NULL = () ->
  {
  };

  void dispose();
}

// Stand-in for PolyScope's com.ur.util.Waiting: waits (polling every 10 ms) until a condition holds or time runs out.
package com.ur.util;

import java.util.concurrent.TimeUnit;

public class Waiting
{
  private static final long POLL_MILLIS = 10;

  public interface ItHappens
  {
    boolean itHappened();
  }

  private Waiting()
  {
  }

  // Returns whether the condition became true within the timeout.
  public static boolean until(ItHappens condition, long timeout, TimeUnit unit)
  {
    long deadline = System.nanoTime() + unit.toNanos(timeout);
    while (!condition.itHappened())
    {
      if (System.nanoTime() - deadline >= 0)
      {
        return false;
      }
      try
      {
        Thread.sleep(POLL_MILLIS);
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
        return condition.itHappened();
      }
    }
    return true;
  }
}

// Stand-in for PolyScope's com.ur.util.logging.LogTime: named timers; stopLog logs (debug) when a timed section
// took longer than the given number of milliseconds.
package com.ur.util.logging;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LogTime
{
  private static final Map<String, Long> startTimes = new ConcurrentHashMap<>();

  private LogTime()
  {
  }

  public static void startLog(String name)
  {
    startTimes.put(name, System.nanoTime());
  }

  public static void stopLog(String name, int maxMillis)
  {
    Long start = startTimes.remove(name);
    if (start == null)
    {
      return;
    }
    long elapsedMillis = (System.nanoTime() - start) / 1_000_000;
    if (elapsedMillis > maxMillis)
    {
      Log.debug(name + " took " + elapsedMillis + " ms (limit " + maxMillis + " ms)");
    }
  }
}

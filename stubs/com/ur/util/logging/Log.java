// Stand-in for PolyScope's com.ur.util.logging.Log: prints "[LEVEL] message" to System.err;
// debug lines only with -Dpolyscope.debug=true.
package com.ur.util.logging;

public class Log
{
  private Log()
  {
  }

  public static void debug(String message)
  {
    if (Boolean.getBoolean("polyscope.debug"))
    {
      print("DEBUG", message, null);
    }
  }

  public static void warning(String message)
  {
    print("WARNING", message, null);
  }

  public static void warning(String message, Throwable cause)
  {
    print("WARNING", message, cause);
  }

  public static void error(String message)
  {
    print("ERROR", message, null);
  }

  public static void error(String message, Throwable cause)
  {
    print("ERROR", message, cause);
  }

  private static synchronized void print(String level, String message, Throwable cause)
  {
    System.err.println("[" + level + "] " + message);
    if (cause != null)
    {
      cause.printStackTrace(System.err);
    }
  }
}

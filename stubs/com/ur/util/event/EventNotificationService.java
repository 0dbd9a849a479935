// Stand-in for PolyScope's com.ur.util.event.EventNotificationService: static, thread-safe listener bus keyed by
// listener type; listeners are registered under an owner (may be null) so they can be removed together.
package com.ur.util.event;

import com.ur.util.logging.Log;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventNotificationService
{
  private static final List<Registration> registrations = new CopyOnWriteArrayList<>();

  private EventNotificationService()
  {
  }

  // Registering the same (owner, type, listener) twice has no further effect.
  public static <T> void register(Object owner, Class<T> type, T listener)
  {
    Objects.requireNonNull(type, "type");
    Objects.requireNonNull(listener, "listener");
    synchronized (registrations)
    {
      for (Registration r : registrations)
      {
        if (r.owner == owner && r.type == type && r.listener == listener)
        {
          return;
        }
      }
      registrations.add(new Registration(owner, type, listener));
    }
  }

  // Removes every listener registered by owner.
  public static void unregister(Object owner)
  {
    remove(owner, null);
  }

  // Removes owner's listeners of the given type.
  public static void unregister(Object owner, Class<?> type)
  {
    remove(owner, type);
  }

  // Calls strategy.notify(listener) for each listener of the type, in registration order, in the calling thread.
  public static <T> void notify(Class<T> type, NotificationStrategy<T> strategy)
  {
    for (Registration r : registrations)
    {
      if (r.type != type || !r.active)
      {
        continue;
      }
      try
      {
        strategy.notify(type.cast(r.listener));
      }
      catch (RuntimeException e)
      {
        Log.error("Listener " + type.getName() + " failed", e);
      }
    }
  }

  private static void remove(Object owner, Class<?> type)
  {
    synchronized (registrations)
    {
      for (Registration r : registrations)
      {
        if (r.owner == owner && (type == null || r.type == type))
        {
          r.active = false;
          registrations.remove(r);
        }
      }
    }
  }

  private static final class Registration
  {
    final Object owner;
    final Class<?> type;
    final Object listener;
    volatile boolean active = true;

    Registration(Object owner, Class<?> type, Object listener)
    {
      this.owner = owner;
      this.type = type;
      this.listener = listener;
    }
  }
}

// Stand-in for PolyScope's com.ur.util.event.NotificationStrategy: what to call on each listener of a type
// (EventNotificationService.notify).
package com.ur.util.event;

public interface NotificationStrategy<T>
{
  void notify(T listener);
}

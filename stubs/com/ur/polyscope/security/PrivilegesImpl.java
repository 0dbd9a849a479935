// Stand-in for PolyScope's privilege service: one Privilege per RestrictedPoint, made on first request.
// Rule: a level enum lists its constants from most restrictive (first) to most permissive (last), as
// FreedriveModeAvailability {DENIED, ONLY_IN_REDUCED_MODE, ALWAYS}; a privilege starts at the last constant and its
// level is the constant with the lowest ordinal among that base level and all owners' maximum restrictions.
package com.ur.polyscope.security;

import com.ur.security.Privilege;
import com.ur.security.PrivilegeLevelChangeListener;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PrivilegesImpl implements Privileges
{
  private final Map<RestrictedPoint<?>, Privilege<?>> privileges = new IdentityHashMap<>();

  @Inject
  public PrivilegesImpl()
  {
  }

  @Override
  @SuppressWarnings("unchecked")
  public synchronized <T> Privilege<T> getPrivilege(RestrictedPoint<T> point)
  {
    return (Privilege<T>) privileges.computeIfAbsent(point, p -> new RestrictablePrivilege<>(point.getLevelType()));
  }

  private static final class RestrictablePrivilege<T> implements Privilege<T>
  {
    private final T[] levels;
    private final Map<Object, T> restrictions = new IdentityHashMap<>();
    private final List<PrivilegeLevelChangeListener<T>> listeners = new CopyOnWriteArrayList<>();
    private T level;

    RestrictablePrivilege(Class<T> levelType)
    {
      levels = levelType.getEnumConstants();
      if (levels == null || levels.length == 0)
      {
        throw new IllegalArgumentException("Privilege levels must be an enum: " + levelType);
      }
      level = levels[levels.length - 1];
    }

    @Override
    public synchronized T getLevel()
    {
      return level;
    }

    @Override
    public void addLevelChangeListener(PrivilegeLevelChangeListener<T> listener)
    {
      listeners.add(listener);
    }

    @Override
    public void addMaximumRestriction(Object owner, T maximum)
    {
      synchronized (this)
      {
        restrictions.put(owner, maximum);
      }
      update();
    }

    @Override
    public void removeRestrictions(Object owner)
    {
      synchronized (this)
      {
        restrictions.remove(owner);
      }
      update();
    }

    private void update()
    {
      T oldLevel;
      T newLevel;
      synchronized (this)
      {
        oldLevel = level;
        int lowest = levels.length - 1;
        for (T each : restrictions.values())
        {
          lowest = Math.min(lowest, ((Enum<?>) each).ordinal());
        }
        level = levels[lowest];
        newLevel = level;
      }
      if (oldLevel != newLevel)
      {
        for (PrivilegeLevelChangeListener<T> each : listeners)
        {
          each.levelChanged(oldLevel, newLevel);
        }
      }
    }
  }
}

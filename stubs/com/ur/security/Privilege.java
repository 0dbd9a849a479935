// Stand-in for PolyScope's com.ur.security.Privilege: the current level of one restricted point; owners may cap it.
package com.ur.security;

public interface Privilege<T>
{
  T getLevel();

  void addLevelChangeListener(PrivilegeLevelChangeListener<T> listener);

  // Caps the level at level while owner keeps the restriction (one restriction per owner; a new one replaces it).
  void addMaximumRestriction(Object owner, T level);

  void removeRestrictions(Object owner);

  // A privilege fixed at one level: restrictions and listeners have no effect.
  class Null<T> implements Privilege<T>
  {
    private final T level;

    public Null(T level)
    {
      this.level = level;
    }

    @Override
    public T getLevel()
    {
      return level;
    }

    @Override
    public void addLevelChangeListener(PrivilegeLevelChangeListener<T> listener)
    {
    }

    @Override
    public void addMaximumRestriction(Object owner, T level)
    {
    }

    @Override
    public void removeRestrictions(Object owner)
    {
    }
  }
}

// Stand-in for PolyScope's com.ur.lang.react.Recipe: a small hot reactive stream (keeps its latest value).
// A producer makes one with create() and pushes values with publish(); derived recipes follow their sources.
package com.ur.lang.react;

import com.ur.util.event.Subscription;
import com.ur.util.logging.Log;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Provider;
import javax.swing.SwingUtilities;

public class Recipe<T>
{
  private final List<Subscriber<T>> subscribers = new CopyOnWriteArrayList<>();
  private final Object lock = new Object();
  private final boolean onUiThread;
  private volatile T latest;
  private volatile boolean hasValue;

  private Recipe(boolean onUiThread)
  {
    this.onUiThread = onUiThread;
  }

  public static <T> Recipe<T> create()
  {
    return new Recipe<>(false);
  }

  // Stores value as the latest and passes it to every subscriber.
  public void publish(T value)
  {
    Object[] targets;
    synchronized (lock)
    {
      latest = value;
      hasValue = true;
      targets = subscribers.toArray();
    }
    for (Object target : targets)
    {
      @SuppressWarnings("unchecked")
      Subscriber<T> subscriber = (Subscriber<T>) target;
      subscriber.deliver(value);
    }
  }

  // The consumer gets the latest value at once (if there is one), then every later value until dispose().
  public Subscription subscribe(Consumer<T> consumer)
  {
    Subscriber<T> subscriber = new Subscriber<>(this, consumer);
    boolean replay;
    T value;
    synchronized (lock)
    {
      subscribers.add(subscriber);
      replay = hasValue;
      value = latest;
    }
    if (replay)
    {
      subscriber.deliver(value);
    }
    return subscriber;
  }

  // Emits f(latest a, latest b) once both have a value, and again on every later value of either.
  public static <A, B, R> Recipe<R> combineLatest(Recipe<A> a, Recipe<B> b, BiFunction<A, B, R> f)
  {
    Recipe<R> combined = new Recipe<>(false);
    Slot<A> slotA = new Slot<>();
    Slot<B> slotB = new Slot<>();
    Object combineLock = new Object();
    a.subscribe(value ->
    {
      R result;
      synchronized (combineLock)
      {
        slotA.put(value);
        if (!slotB.set)
        {
          return;
        }
        result = f.apply(slotA.value, slotB.value);
      }
      combined.publish(result);
    });
    b.subscribe(value ->
    {
      R result;
      synchronized (combineLock)
      {
        slotB.put(value);
        if (!slotA.set)
        {
          return;
        }
        result = f.apply(slotA.value, slotB.value);
      }
      combined.publish(result);
    });
    return combined;
  }

  // Drops a value equal to the one before it.
  public Recipe<T> distinctUntilChanged()
  {
    Recipe<T> distinct = new Recipe<>(false);
    Slot<T> previous = new Slot<>();
    subscribe(value ->
    {
      synchronized (previous)
      {
        if (previous.set && Objects.equals(previous.value, value))
        {
          return;
        }
        previous.put(value);
      }
      distinct.publish(value);
    });
    return distinct;
  }

  // Same values, delivered to subscribers on the Swing event dispatch thread.
  public Recipe<T> executeOnUIThread()
  {
    Recipe<T> onEdt = new Recipe<>(true);
    subscribe(onEdt::publish);
    return onEdt;
  }

  // get() returns the latest value (null before the first one).
  public Provider<T> lastProvider()
  {
    return () -> latest;
  }

  private static final class Slot<V>
  {
    V value;
    boolean set;

    void put(V newValue)
    {
      value = newValue;
      set = true;
    }
  }

  private static final class Subscriber<T> implements Subscription
  {
    private final Recipe<T> recipe;
    private final Consumer<T> consumer;
    private volatile boolean active = true;

    Subscriber(Recipe<T> recipe, Consumer<T> consumer)
    {
      this.recipe = recipe;
      this.consumer = consumer;
    }

    void deliver(T value)
    {
      if (recipe.onUiThread && !SwingUtilities.isEventDispatchThread())
      {
        SwingUtilities.invokeLater(() -> call(value));
      }
      else
      {
        call(value);
      }
    }

    private void call(T value)
    {
      if (!active)
      {
        return;
      }
      try
      {
        consumer.accept(value);
      }
      catch (RuntimeException e)
      {
        Log.error("Recipe subscriber failed", e);
      }
    }

    @Override
    public void dispose()
    {
      active = false;
      recipe.subscribers.remove(this);
    }
  }
}

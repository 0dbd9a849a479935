// Stand-in for PolyScope's com.ur.swing.FlipManager: panel (CardLayout) that shows one card at a time and keeps
// the stack of cards to navigate back to. Cards come from the injector, one instance per class.
package com.ur.swing;

import com.ur.injection.Builder;

import java.awt.CardLayout;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

@Singleton
public class FlipManager extends JPanel
{
  private final Builder builder;
  private final CardLayout cardLayout = new CardLayout();
  private final Map<Class<?>, CardPanel> cards = new HashMap<>();
  private final Map<CardPanel, String> cardNames = new IdentityHashMap<>();
  private final Deque<CardPanel> stack = new ArrayDeque<>();
  private final SwitchSupport switchSupport = new SwitchSupport(stack);
  private CardPanel current;

  @Inject
  public FlipManager(Builder builder)
  {
    this.builder = builder;
    setLayout(cardLayout);
  }

  public SwitchSupport getSwitchSupport()
  {
    return switchSupport;
  }

  public void switchTo(final Class<?> cardClass)
  {
    onEdt(new Runnable()
    {
      public void run()
      {
        CardPanel card = cardFor(cardClass);
        if (current != null)
          current.exit();
        stack.clear();
        show(card);
        card.enter(null);
      }
    });
  }

  public void stackCurrentCardAndSwitchTo(final Class<?> cardClass, final Object argument)
  {
    onEdt(new Runnable()
    {
      public void run()
      {
        CardPanel card = cardFor(cardClass);
        if (current != null)
        {
          current.exit();
          stack.push(current);
        }
        show(card);
        card.enter(argument);
      }
    });
  }

  public void navigateBack()
  {
    onEdt(new Runnable()
    {
      public void run()
      {
        if (stack.isEmpty())
          return;
        Object result = current.exit();
        CardPanel previous = stack.pop();
        show(previous);
        previous.enter(result);
      }
    });
  }

  private CardPanel cardFor(Class<?> cardClass)
  {
    CardPanel card = cards.get(cardClass);
    if (card == null)
    {
      card = (CardPanel) builder.get(cardClass);
      cards.put(cardClass, card);
      if (!cardNames.containsKey(card))
      {
        cardNames.put(card, cardClass.getName());
        add(card, cardClass.getName());
      }
    }
    return card;
  }

  private void show(CardPanel card)
  {
    current = card;
    cardLayout.show(this, cardNames.get(card));
    revalidate();
    repaint();
  }

  private static void onEdt(Runnable work)
  {
    if (SwingUtilities.isEventDispatchThread())
    {
      work.run();
      return;
    }
    try
    {
      SwingUtilities.invokeAndWait(work);
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
    }
    catch (InvocationTargetException e)
    {
      Throwable cause = e.getCause();
      if (cause instanceof RuntimeException)
        throw (RuntimeException) cause;
      if (cause instanceof Error)
        throw (Error) cause;
      throw new IllegalStateException(cause);
    }
  }
}

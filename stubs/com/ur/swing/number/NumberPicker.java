// Stand-in for PolyScope's com.ur.swing.number.NumberPicker: a small non-modal keypad dialog. OK writes the typed text into
// the field and calls requestApply(), Cancel calls requestCancel(); then onClose(). Headless: cancels at once.
package com.ur.swing.number;

import com.ur.swing.CloseListener;
import com.ur.swing.CompletedListener;
import com.ur.swing.validation.ValidationStrategy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class NumberPicker
{
  private static final String KEYS = "789456123-0.";

  private final JTextField field;
  private final boolean selectOnOpen;
  private final List<CompletedListener> completedListeners = new ArrayList<>();
  private final List<CloseListener> closeListeners = new ArrayList<>();
  private ValidationStrategy errorValidationStrategy = ValidationStrategy.ALWAYS_VALID;
  private Object mode;
  private String initialText;
  private boolean finished;

  public NumberPicker(JTextField field, boolean selectOnOpen)
  {
    this.field = field;
    this.selectOnOpen = selectOnOpen;
  }

  public void addCompletedListener(CompletedListener listener)
  {
    completedListeners.add(listener);
  }

  public void addCloseListener(CloseListener listener)
  {
    closeListeners.add(listener);
  }

  public void setErrorValidationStrategy(ValidationStrategy strategy)
  {
    errorValidationStrategy = strategy != null ? strategy : ValidationStrategy.ALWAYS_VALID;
  }

  public void setMode(Object mode)
  {
    this.mode = mode;
  }

  public void setValue(double value)
  {
    initialText = BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
  }

  public void showKeypad()
  {
    showKeypad(field);
  }

  public void showKeypad(final JTextField anchor)
  {
    if (!SwingUtilities.isEventDispatchThread())
    {
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          showKeypad(anchor);
        }
      });
      return;
    }
    if (GraphicsEnvironment.isHeadless())
    {
      finish(null, false, null);
      return;
    }
    JComponent place = anchor != null ? anchor : field;
    final JDialog dialog = new JDialog(SwingUtilities.getWindowAncestor(place), "Keypad", Dialog.ModalityType.MODELESS);
    dialog.setName("NumberPicker");
    final JTextField entry = new JTextField(initialText != null ? initialText : field.getText(), 12);
    entry.setName("NumberPicker.entry");
    final JLabel error = new JLabel(" ");
    error.setForeground(Color.RED);
    final JButton ok = new JButton("OK");
    ok.setName("NumberPicker.ok");
    JButton cancel = new JButton("Cancel");
    cancel.setName("NumberPicker.cancel");

    JPanel keys = new JPanel(new GridLayout(0, 3, 2, 2));
    for (final char key : KEYS.toCharArray())
    {
      JButton button = new JButton(String.valueOf(key));
      button.setFocusable(false);
      button.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          entry.replaceSelection(String.valueOf(key));
        }
      });
      keys.add(button);
    }
    JButton backspace = new JButton("\u2190");
    backspace.setFocusable(false);
    backspace.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        String text = entry.getText();
        entry.setText(text.isEmpty() ? text : text.substring(0, text.length() - 1));
      }
    });
    keys.add(backspace);

    DocumentListener validator = new DocumentListener()
    {
      public void insertUpdate(DocumentEvent e)
      {
        validate();
      }

      public void removeUpdate(DocumentEvent e)
      {
        validate();
      }

      public void changedUpdate(DocumentEvent e)
      {
        validate();
      }

      private void validate()
      {
        boolean valid = errorValidationStrategy.isValid(entry.getText());
        error.setText(valid ? " " : errorValidationStrategy.getErrorMessage(entry.getText()));
        ok.setEnabled(valid);
        if (dialog.isVisible())
          dialog.pack();
      }
    };
    entry.getDocument().addDocumentListener(validator);
    validator.changedUpdate(null);
    ActionListener apply = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if (ok.isEnabled())
          finish(dialog, true, entry.getText());
      }
    };
    ok.addActionListener(apply);
    entry.addActionListener(apply);
    cancel.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        finish(dialog, false, null);
      }
    });
    dialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    dialog.addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowClosing(WindowEvent e)
      {
        finish(dialog, false, null);
      }
    });

    JPanel buttons = new JPanel();
    buttons.add(ok);
    buttons.add(cancel);
    JPanel top = new JPanel(new BorderLayout());
    top.add(entry, BorderLayout.NORTH);
    top.add(error, BorderLayout.SOUTH);
    dialog.getContentPane().add(top, BorderLayout.NORTH);
    dialog.getContentPane().add(keys, BorderLayout.CENTER);
    dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
    dialog.pack();
    dialog.setLocationRelativeTo(place);
    dialog.setVisible(true);
    if (selectOnOpen)
      entry.selectAll();
    entry.requestFocusInWindow();
  }

  private void finish(JDialog dialog, boolean apply, String text)
  {
    if (finished)
      return;
    finished = true;
    if (dialog != null)
      dialog.dispose();
    if (apply)
      field.setText(text);
    for (CompletedListener listener : new ArrayList<>(completedListeners))
    {
      if (apply)
        listener.requestApply();
      else
        listener.requestCancel();
    }
    for (CloseListener listener : new ArrayList<>(closeListeners))
      listener.onClose();
  }
}

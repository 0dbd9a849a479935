// Stand-in for PolyScope's com.ur.swing.validation.ValidationStrategy: checks a typed text; "" means valid (or not complete yet).
package com.ur.swing.validation;

public interface ValidationStrategy
{
  ValidationStrategy ALWAYS_VALID = new ValidationStrategy()
  {
    public String getErrorMessage(String text)
    {
      return "";
    }
  };

  String getErrorMessage(String text);

  default boolean isValid(String text)
  {
    String message = getErrorMessage(text);
    return message == null || message.isEmpty();
  }

  class ValidationWrapperStrategy implements ValidationStrategy
  {
    private ValidationStrategy strategy = ALWAYS_VALID;

    public void setStrategy(ValidationStrategy strategy)
    {
      this.strategy = strategy == null ? ALWAYS_VALID : strategy;
    }

    // Whether the text is valid is the wrapped strategy's say; getErrorMessage, which a subclass may word
    // otherwise, gives the message shown when it is not.
    public boolean isValid(String text)
    {
      return strategy.isValid(text);
    }

    public String getErrorMessage(String text)
    {
      return strategy.getErrorMessage(text);
    }
  }
}

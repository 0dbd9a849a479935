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

  class ValidationWrapperStrategy implements ValidationStrategy
  {
    private ValidationStrategy strategy = ALWAYS_VALID;

    public void setStrategy(ValidationStrategy strategy)
    {
      this.strategy = strategy == null ? ALWAYS_VALID : strategy;
    }

    public String getErrorMessage(String text)
    {
      return strategy.getErrorMessage(text);
    }
  }
}

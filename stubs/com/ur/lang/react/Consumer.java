// Stand-in for PolyScope's com.ur.lang.react.Consumer: receives the values of a Recipe.
package com.ur.lang.react;

public interface Consumer<T>
{
  void accept(T value);
}

// Stand-in for PolyScope's com.ur.lang.react.BiFunction: combines two values (Recipe.combineLatest).
package com.ur.lang.react;

public interface BiFunction<A, B, R>
{
  R apply(A a, B b);
}

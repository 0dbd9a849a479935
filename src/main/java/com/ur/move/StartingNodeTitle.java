/*
 * Single-method interface that supplies a title string for a starting node.
 */
package com.ur.move;

public interface StartingNodeTitle
{
  String getStartingNodeTitle();
}

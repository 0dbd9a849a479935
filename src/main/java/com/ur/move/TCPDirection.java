/*
 * Tool jog directions: six translations, then six signed rotations about Z, X and Y, used to pick
 * an axis vector.
 */
package com.ur.move;

public enum TCPDirection
{
  UP,DOWN,
  LEFT,RIGHT,
  FORWARD,BACKWARD,
  RZPLUS,RZMINUS,
  RXPLUS,RXMINUS,
  RYPLUS,RYMINUS
}

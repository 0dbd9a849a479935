/*
 * Callback contract: the implementer exposes the Position it watches and is told when that
 * position changes.
 */
package com.ur.move;

public interface IPositionChangeListener {
    public Position getPositionReference();

    public void positionHasChanged();
}

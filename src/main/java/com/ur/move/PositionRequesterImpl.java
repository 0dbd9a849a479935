/*
 * Asks for a position by stacking the current card and switching to MoveTab, passing the callback
 * along as the card's argument.
 */
package com.ur.move;

import com.ur.polyscope.move.legacy.MoveCallback;
import com.ur.polyscope.move.legacy.PositionRequester;
import com.ur.swing.CardPanel;

public class PositionRequesterImpl implements PositionRequester {

    @Override
    public void requestPosition(CardPanel cardPanel, MoveCallback moveCallback) {
        cardPanel.stackCurrentCardAndSwitchTo(MoveTab.class, moveCallback);
    }
}

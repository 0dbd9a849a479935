/*
 * Carries out a move by showing the AutoMove tab with the target, stacking the given panel's
 * current card so that card can be returned to.
 */
package com.ur.move;

import com.ur.move.automove.AutoMoveTab;
import com.ur.polyscope.move.legacy.MoveRequester;
import com.ur.swing.CardPanel;

public class MoveRequesterImpl implements MoveRequester {

    @Override
    public void requestMove(CardPanel cardPanel, Object target) {
        cardPanel.stackCurrentCardAndSwitchTo(AutoMoveTab.class, target);
    }
}

/*
 * Wraps MoveTabPanel as a card, naming the wrapper "MoveTab" after its class.
 */
package com.ur.move;

import com.ur.swing.CardPanelWrapper;

import javax.inject.Inject;

public class MoveTab extends CardPanelWrapper<MoveTabPanel> {

    @Inject
    public MoveTab(MoveTabPanel panel) {
        super(panel);
        setName(MoveTab.class.getSimpleName());
    }
}

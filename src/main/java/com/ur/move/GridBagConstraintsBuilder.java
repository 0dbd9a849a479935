/*
 * Makes GridBagConstraints that share one anchor and one fill, set through the setters before the
 * create calls that should use them, with 2-pixel insets on every side and no internal padding.
 */
package com.ur.move;

import java.awt.GridBagConstraints;
import java.awt.Insets;

class GridBagConstraintsBuilder {
    private int defaultAnchor = GridBagConstraints.LINE_START;
    private int defaultFill = GridBagConstraints.HORIZONTAL;

    void setDefaultAnchor(int anchor) {
        defaultAnchor = anchor;
    }

    void setDefaultFill(int fill) {
        defaultFill = fill;
    }

    GridBagConstraints createCollapsing(int gridx, int gridy) {
        return createCollapsing(gridx, gridy, 1, 1);
    }

    GridBagConstraints createCollapsing(int gridx, int gridy, int gridwidth, int gridheight) {
        return new GridBagConstraints(gridx, gridy, gridwidth, gridheight, 0, 0, defaultAnchor, defaultFill,
                new Insets(2, 2, 2, 2), 0, 0);
    }

    /**
     * Only weightx is set, so createExpanding(1, 0) gives weightx 1 and weighty 0: the cell takes
     * the row's spare width but no extra height.
     */
    GridBagConstraints createExpanding(int gridx, int gridy) {
        GridBagConstraints constraints = createCollapsing(gridx, gridy);
        constraints.weightx = 1;
        return constraints;
    }
}

/*
 * Shows a Cancel button and an OK button, each with an icon and text from TextResource, and passes
 * clicks to the listener. They are added Cancel first, then OK, so Cancel comes first in the
 * panel. Both buttons are kept in an EnumMap by Button value. This lets hideButton and showButton
 * change one button's visibility without touching the other.
 */
package com.ur.move;

import com.ur.move.resources.ImageResource;
import com.ur.move.resources.TextResource;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JButton;

public class ConfirmationPanel extends javax.swing.JPanel {
    /**
     * Component names set on the two buttons, so each button can be found by name.
     */
    public static final String OK_BUTTON     = "okButton.dashBoard";
    public static final String CANCEL_BUTTON = "cancelButton.DashBoard";

    public enum Button {
        OK, CANCEL;
    }

    private final TextResource textResource;
    private final OKCancelConfirmationListener listener;

    /**
     * After construction it holds exactly two entries, one for each Button value.
     */
    private final Map<Button,JButton> buttons;


    public ConfirmationPanel(TextResource textResource,OKCancelConfirmationListener listener) {
        this.textResource = textResource;
        this.listener     = listener;
        buttons           = new EnumMap<Button,JButton>(Button.class);

        initComponents();
    }


    private void initComponents() {
        JButton cancelButton = new JButton();
        cancelButton.setIcon(ImageResource.gtkCancel());
        cancelButton.setText( textResource.Cancel() );
        cancelButton.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent evt ) {
                listener.cancelAction();
            }
        } );

        cancelButton.setName( CANCEL_BUTTON);
        buttons.put( Button.CANCEL,cancelButton);
        add(cancelButton);

        JButton okButton = new JButton();
        okButton.setIcon(ImageResource.gtkApply());
        // Two spaces on each side widen the OK button's text.
        okButton.setText(
            "  " + textResource.OK() + "  "
        );

        okButton.setMaximumSize(        new java.awt.Dimension(95, 26));
        okButton.setMinimumSize(        new java.awt.Dimension(95, 26));
        okButton.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent evt ) {
                listener.okAction();
            }
        } );

        okButton.setName( OK_BUTTON);
        buttons.put( Button.OK,okButton);

        add(okButton);
    }

    /**
     * Every Button value has an entry, so the lookup only fails on a null argument.
     * EnumMap.get(null) returns null, and the setVisible call then throws NullPointerException.
     */
    public void hideButton( Button button ) {
        buttons.get( button ).setVisible( false );
    }

    public void showButton( Button button ) {
        buttons.get( button ).setVisible( true );
    }
}

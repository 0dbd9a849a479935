/*
 * Shows OK and Cancel as ordinary JButtons in a JPanel and forwards each click to the listener. It
 * offers the same AcceptOrCancelRenderer controls as the canvas-drawn version. Swing paints the
 * buttons itself, so render does nothing. The panel's default FlowLayout places OK before Cancel.
 */
package com.ur.move;

import com.ur.move.resources.TextResource;
import com.ur.polyscope.visualizer.j3dcomponent.J3DComponent;

import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class AcceptOrCancelSwingRenderer extends JPanel implements J3DComponent, AcceptOrCancelRenderer {

    private JButton okayButton;
    private JButton cancelButton;
    
    /**
     * The button texts are used as given. The other constructor takes them from TextResource.
     */
    public AcceptOrCancelSwingRenderer(final OKCancelConfirmationListener listener, String okText, String cancelText) {
        okayButton = new JButton(okText);
        cancelButton = new JButton(cancelText);
        
        okayButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent actionEvent )
            {
                listener.okAction();
            }
        });

        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent actionEvent )
            {
                listener.cancelAction();
            }
        });
        
        add(okayButton);
        add(cancelButton);
    }

    public AcceptOrCancelSwingRenderer(final OKCancelConfirmationListener listener, TextResource textResource) {
        this(listener, textResource.OK(), textResource.Cancel());
    }

    @Override
    public void render( Graphics2D g2d ) {
        // Swing rendering handles this internally.
    }


    /**
     * Hiding a button only sets its visibility. The listener stays attached, so a shown button
     * works again at once.
     */
    @Override
    public void showButtons( boolean showOK, boolean showCancel )
    {
        okayButton.setVisible(showOK);
        cancelButton.setVisible(showCancel);
    }

    /**
     * This overload takes two flags and changes only the two buttons. The panel's own enabled
     * state is left as it is.
     */
    @Override
    public void setEnabled( boolean enableOK, boolean enableCancel ) {
        okayButton.setEnabled(enableOK);
        cancelButton.setEnabled(enableCancel);
    }
    
}

/*
 * Draws OK and Cancel buttons directly on a 3D robot canvas instead of as Swing widgets. Each
 * button forwards mouse clicks to the listener. On every render the button positions are
 * recalculated from the canvas's current size, so the buttons follow resizes. showButtons and
 * setEnabled only change flags that render and the buttons read.
 */
package com.ur.move;

import com.ur.move.resources.TextResource;
import com.ur.polyscope.visualizer.j3dcomponent.J3DButton;
import com.ur.polyscope.visualizer.j3dcomponent.J3DPanel;
import com.ur.swing.resources.ImageResource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

public class AcceptOrCancelJ3DRenderer extends J3DPanel implements AcceptOrCancelRenderer{
    /**
     * Width and height of each square button image, in pixels. The same value also serves as the
     * step between the two buttons, together with BUTTON_SPACING.
     */
    private static final int BUTTON_SIZE = 48;
    private static final int BUTTON_SPACING = 42;
    private final Component robotCanvas3D;
    private final J3DButton ok;
    private final J3DButton cancel;

    public AcceptOrCancelJ3DRenderer(final OKCancelConfirmationListener listener, String okText, String cancelText, Component robotCanvas3D) {        
        this.robotCanvas3D = robotCanvas3D;        
        // The cast requires ImageResource.approve() to return an ImageIcon; any other Icon type
        // throws ClassCastException.
        ok = new J3DButton( okText, ((ImageIcon)ImageResource.approve()).getImage(), BUTTON_SIZE, BUTTON_SIZE );      
        ok.setName("ok.MoveTab");
        ok.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked( MouseEvent e ) {
                listener.okAction();
            }
        });        
        cancel = new J3DButton(cancelText, ((ImageIcon)ImageResource.cancel()).getImage(), BUTTON_SIZE, BUTTON_SIZE );        
        cancel.setName("cancel.MoveTab");
        cancel.addMouseListener(new MouseAdapter() {

            @Override
            public void mouseClicked( MouseEvent e ) {
                listener.cancelAction();
            }

        });
        add(ok);
        add(cancel);
    }

    public AcceptOrCancelJ3DRenderer(final OKCancelConfirmationListener listener, TextResource textResource, Component robotCanvas3D) {
        this(listener, textResource.OK(), textResource.Cancel(), robotCanvas3D);
    }

    @Override
    public void showButtons( boolean showOK, boolean showCancel) {
        ok.setVisible( showOK );
        cancel.setVisible( showCancel );
    }

    @Override
    public void setEnabled( boolean enableOK, boolean enableCancel ) {
        ok.setEnabled( enableOK );
        cancel.setEnabled( enableCancel );
    }
    
    /**
     * The buttons are placed from the canvas size, not from this panel's size. setLocation runs on
     * every render, so a resized canvas moves them on the next frame.
     */
    @Override
    public void render( Graphics2D g2d ) {
        int startX;
        int startY;
        Dimension dimensions = robotCanvas3D.getSize();
        g2d.setColor( Color.BLACK);
        if( ok.isVisible() && cancel.isVisible() ) {
            // For an 800 by 600 canvas: startX is 800 - 96 + 84 - 180 = 608 and startY is 600 - 48
            // + 42 - 80 = 514. Cancel then goes at x = 608 + 48 + 42 = 698.
            startX = dimensions.width - (BUTTON_SIZE*2) + (BUTTON_SPACING*2) - 180;
            startY = dimensions.height - BUTTON_SIZE + BUTTON_SPACING - 80;
            
            ok.setLocation( startX, startY );
            ok.render(g2d);
            
            cancel.setLocation( startX+BUTTON_SIZE+BUTTON_SPACING, startY );
            cancel.render(g2d);
            
        } else if( ok.isVisible() ) {
            // OK alone on an 800 by 600 canvas: startX is 800 - 48 + 42 - 180 = 614, and y is 514
            // as in the two-button case.
            startX = dimensions.width - BUTTON_SIZE + BUTTON_SPACING - 180;
            startY = dimensions.height - BUTTON_SIZE + BUTTON_SPACING - 80;
           
            ok.setLocation( startX, startY );
            ok.render(g2d);
        } // cancel is not drawn on its own
    }
}

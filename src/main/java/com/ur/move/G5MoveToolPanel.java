/*
 * Stacks the translate panel above the rotate panel on the shared background colour, both built
 * from the same text resource, robot model and controller interface, and forwards each update call
 * to both so they refresh together.
 */
package com.ur.move;

import com.ur.move.resources.TextResource;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.swing.ViewContext;
import com.ur.swing.g5.G5LookAndFeel;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * G5 themed GUI for the Move Tab's Tool panel
 */
public class G5MoveToolPanel extends JPanel {

	private final G5TranslateToolPanel translatePanel;
	private final G5RotateToolPanel rotatePanel;

	G5MoveToolPanel(ViewContext context, MoveTabRobotModel robotModel, ControllerInterface controllerInterface) {
            translatePanel = new G5TranslateToolPanel(context.getTextResource(TextResource.class),robotModel, controllerInterface);
            rotatePanel = new G5RotateToolPanel(context.getTextResource(TextResource.class),robotModel, controllerInterface);

            setLayout(new BorderLayout(5, 5));
            setBackground(G5LookAndFeel.BETWEEN_CARD_COLOR);
            add(translatePanel, BorderLayout.NORTH);
            add(rotatePanel, BorderLayout.CENTER);
	}

	public void update() {
		translatePanel.update();
		rotatePanel.update();
	}

	/**
	 * Same as update(), but passes the showAxes flag to both panels.
	 */
	public void update(boolean showAxes){
		translatePanel.update(showAxes);
		rotatePanel.update(showAxes);
	}
}

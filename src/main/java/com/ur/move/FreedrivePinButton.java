/*
 * Builds one footer button, labelled and iconed from the resources, and hands it to the view
 * through getComponent. The press-and-release handling sits in a TeachButtonMouseListener bound to
 * the freedrive requirement, which the constructor attaches once.
 */
package com.ur.move;

import com.ur.move.internal.TeachButtonMouseListener;
import com.ur.move.resources.ImageResource;
import com.ur.move.resources.TextResource;
import com.ur.polyscope.viewfacade.monitor.FreeDriveRobotRequirement;
import com.ur.swing.extensible.AddToViewExtension;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * The G5 freedrive button pinned to the Move tab's footer: freedrive while it is held
 */
@Singleton
public class FreedrivePinButton implements AddToViewExtension {

    private final JButton button;

    @Inject
    public FreedrivePinButton(FreeDriveRobotRequirement freeDriveRobotRequirement, TextResource textResource) {
        button = new JButton(textResource.get("Freedrive"), ImageResource.moveTeach());
        button.setName("MoveTab.teachButton");
        button.setFocusPainted(false);
        new TeachButtonMouseListener(freeDriveRobotRequirement, button).addListenerTo(button);
    }

    /**
     * Being a singleton, every caller gets the same JButton, and Swing lets a component sit in
     * only one parent at a time.
     */
    @Override
    public JComponent getComponent() {
        return button;
    }
}

/*
 * Builds a left-aligned row of three clickable icons with 10-pixel gaps: zoom in, fit to view and
 * zoom out. The outer two use ZoomMouseListener with the ZOOMING_IN or ZOOMING_OUT view behavior,
 * which Render3DCanvasRunnable turns into view movement. The middle one uses
 * FitToViewMouseListener.
 */
package com.ur.move;

import com.ur.move.resources.ImageResource;
import com.ur.polyscope.visualizer.camera.ViewBehavior;
import com.ur.polyscope.visualizer.camera.ZoomMouseListener;

import java.awt.FlowLayout;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

class MoveTabRobotZoomPanel extends JPanel {
    MoveTabRobotZoomPanel(MoveTabRobotModel robotModel) {
        setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));

        add(createZoomLabel(ImageResource.stockZoomIn(), "zoomIn", new ZoomMouseListener(robotModel, ViewBehavior.ZOOMING_IN)));
        add(createZoomLabel(ImageResource.stockZoomFit(), "zoomReset", new FitToViewMouseListener(robotModel)));
        add(createZoomLabel(ImageResource.stockZoomOut(), "zoomOut", new ZoomMouseListener(robotModel, ViewBehavior.ZOOMING_OUT)));
    }

    /**
     * Gives each label a name for component lookup, and a listener that reacts to mouse events
     * rather than button actions.
     */
    private JLabel createZoomLabel(Icon icon, String name, MouseListener l) {
        JLabel label = new JLabel();
        label.setIcon(icon);
        label.setName(name);
        label.addMouseListener(l);
        return label;
    }
}

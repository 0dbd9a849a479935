/*
 * 3D robot view that adds a left-aligned row of three icon labels above the canvas: zoom in, fit
 * to view and zoom out. Zoom in and zoom out set the inherited viewBehavior field while the mouse
 * is held down on them. They clear it on release or when the pointer leaves the label. Fit to view
 * resets the joggable feature's view, and any exception from that is logged.
 */
package com.ur.move.poseeditor;

import com.ur.move.resources.ImageResource;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.polyscope.visualizer.camera.ViewBehavior;
import com.ur.swing.ViewContext;
import com.ur.util.logging.Log;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class G3RobotView3DPanel extends RobotView3DPanel {

    public G3RobotView3DPanel(
            ElementsVisualizer.ElementsVisualizerAggregator elementsVisualizerAggregator,
            RobotCanvas3DFactory robotCanvas3DFactory,
            ViewContext viewContext, ControllerInterface controllerInterface) {
        super(elementsVisualizerAggregator, robotCanvas3DFactory, viewContext, controllerInterface);
        // The zoom row is added with the PAGE_START constraint after the superclass constructor
        // has finished building the view.
        add(createZoomPanel(), BorderLayout.PAGE_START);
    }

    private JPanel createZoomPanel() {

        JLabel zoomIn = new JLabel();
        JLabel zoomOut = new JLabel();
        JLabel fitToView = new JLabel();

        JPanel zoomPanel = new JPanel();
        // Left alignment with a 10-pixel horizontal gap and no vertical gap keeps the icons in a
        // compact row.
        zoomPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));

        zoomIn.setIcon(ImageResource.stockZoomIn());
        zoomIn.setName("zoomIn");
        // Press starts zooming. Release and exit both stop it, so dragging off the label while the
        // button is held still ends the zoom.
        zoomIn.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                zoomInLabelMousePressed();
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                zoomInLabelMouseReleased();
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                zoomInLabelMouseReleased();
            }
        });
        zoomPanel.add(zoomIn);

        fitToView.setIcon(ImageResource.stockZoomFit());
        // Fit to view fires on a full click rather than on press, because it is a one-shot action.
        fitToView.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                fitToViewLabelMouseClicked();
            }
        });
        zoomPanel.add(fitToView);

        zoomOut.setIcon(ImageResource.stockZoomOut());
        zoomOut.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
                zoomOutLabelMousePressed();
            }

            @Override
            public void mouseReleased(MouseEvent evt) {
                zoomOutLabelMouseReleased();
            }

            @Override
            public void mouseExited(MouseEvent evt) {
                zoomOutLabelMouseReleased();
            }
        });
        zoomPanel.add(zoomOut);

        return zoomPanel;
    }

    private void zoomInLabelMousePressed() {
        // Sets the inherited viewBehavior field. Only the field is changed here.
        viewBehavior = ViewBehavior.ZOOMING_IN;
    }

    private void zoomInLabelMouseReleased() {
        viewBehavior = ViewBehavior.NONE;
    }

    private void fitToViewLabelMouseClicked() {
        // The exception is caught and logged so it does not propagate out of the Swing mouse
        // listener.
        try {
            joggableGeomFeature.resetView();
        } catch (Exception e) {
            Log.error("RobotView3DPanel.fitToViewLabelMouseClicked() Error: ", e);
        }
    }

    private void zoomOutLabelMouseReleased() {
        viewBehavior = ViewBehavior.NONE;
    }

    private void zoomOutLabelMousePressed() {
        viewBehavior = ViewBehavior.ZOOMING_OUT;
    }

}

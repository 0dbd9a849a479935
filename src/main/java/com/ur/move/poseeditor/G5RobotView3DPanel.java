/*
 * 3D robot view that puts zoom handling and OK/Cancel controls on the canvas itself. Construction
 * names the canvas component, attaches a ZoomRenderer, and attaches a renderer for accept and
 * cancel buttons. That renderer is J3D-based or Swing-based depending on whether the canvas is
 * actual. The package-level methods show both buttons and toggle whether OK is enabled.
 */
package com.ur.move.poseeditor;

import com.ur.move.AcceptOrCancelJ3DRenderer;
import com.ur.move.AcceptOrCancelRenderer;
import com.ur.move.AcceptOrCancelSwingRenderer;
import com.ur.move.OKCancelConfirmationListener;
import com.ur.move.resources.TextResource;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.polyscope.visualizer.camera.ZoomRenderer;
import com.ur.polyscope.visualizer.j3dcomponent.J3DComponent;
import com.ur.swing.ViewContext;

class G5RobotView3DPanel extends RobotView3DPanel {

    private AcceptOrCancelRenderer acceptOrCancelRenderer;

    G5RobotView3DPanel(
            ElementsVisualizer.ElementsVisualizerAggregator elementsVisualizerAggregator,
            OKCancelConfirmationListener okCancelconfirmationListener,
            RobotCanvas3DFactory robotCanvas3DFactory,
            ViewContext viewContext, ControllerInterface controllerInterface) {
        super(elementsVisualizerAggregator, robotCanvas3DFactory, viewContext, controllerInterface);

            robotCanvas3D.getComponent().setName("robotCanvas.MoveTab");
            robotCanvas3D.addJ3DComponent(new ZoomRenderer(robotCanvas3D.getComponent(), this));
            addOkCancelButtons(viewContext.getTextResource(TextResource.class), okCancelconfirmationListener);

    }

    private void addOkCancelButtons(TextResource text, OKCancelConfirmationListener callback) {
        // The J3D renderer is chosen only when the canvas reports it is actual; otherwise the
        // Swing renderer is used.
        acceptOrCancelRenderer = robotCanvas3D.isActualCanvas()
                ? new AcceptOrCancelJ3DRenderer(callback, text, robotCanvas3D.getComponent())
                : new AcceptOrCancelSwingRenderer(callback, text);

        // The cast requires each renderer type to also be a J3DComponent, or a ClassCastException
        // is thrown here.
        robotCanvas3D.addJ3DComponent((J3DComponent) acceptOrCancelRenderer);
    }

    void showOkCancelPanel() {
        // Both methods use the renderer created in the constructor.
        acceptOrCancelRenderer.showButtons(true, true);
    }

    void enableOk(boolean isEnabled) {
        acceptOrCancelRenderer.setEnabled(isEnabled, true);
    }

}

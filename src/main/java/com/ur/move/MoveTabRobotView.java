/*
 * Shows the move tab's 3D robot canvas, with an optional zoom button row above it. enter()
 * initializes the element visualizers, applies the model's transition flag and shows the joggable
 * feature. It then queues a one-time canvas update and installs a render runnable that the canvas
 * keeps running. exit() undoes this: it stops the always-run work, queues clearing of the canvas
 * and visualization, and hides the feature. updateRobotState chooses between showing tool
 * proximity and clearing the visualization.
 */
package com.ur.move;

import com.ur.lang.EqualsUtil;
import com.ur.monitor.RobotState;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.polyscope.visualizer.ProgramVisualization;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.polyscope.visualizer.camera.URCanvas3DFingerDragViewShifter;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class MoveTabRobotView extends JPanel {

    /**
     * This is compared with the current program name. A running program with exactly this name
     * still lets proximity be shown.
     */
    private static final String INKOGNITO = "inkognito";

    private final ElementsVisualizer elementVisualizers;
    private final MoveTabRobotModel robotModel;
    private final RobotCanvas3D robotCanvas3D;    
    private final ProgramVisualization programVisualization;
    private ControllerInterface controllerInterface;

    public MoveTabRobotView(ElementsVisualizer.ElementsVisualizerAggregator elementVisualizers,
                            MoveTabRobotModel robotModel, RobotCanvas3DFactory robotCanvas3DFactory,
                            boolean zoomPanel, ControllerInterface controllerInterface, String debugCanvasName) {
        this.elementVisualizers = elementVisualizers;
        this.robotModel = robotModel;
        // The canvas is built once per view and named for the debug output and for component
        // lookup.
        this.robotCanvas3D = robotCanvas3DFactory.buildMetalRobot();
        this.robotCanvas3D.setDebugName(debugCanvasName);
        this.controllerInterface = controllerInterface;
        robotCanvas3D.getComponent().setName("robotCanvas.MoveTab");
        JPanel robotPanel = new JPanel();
        {
            robotPanel.setLayout(new BorderLayout());
            robotPanel.add(robotCanvas3D.getComponent(), BorderLayout.CENTER);
            
            // The instance is not stored; it is created only for what its constructor does with
            // the canvas.
            new URCanvas3DFingerDragViewShifter(robotCanvas3D);
            
        }

        programVisualization = new ProgramVisualization(robotCanvas3D);
        // Adds the visualizers' node to this canvas's scene, so the proximity display draws here.
        robotCanvas3D.addNodeToScene(elementVisualizers.getElementNode());

        setLayout(new BorderLayout());
        if (zoomPanel)
            add(new MoveTabRobotZoomPanel(robotModel), BorderLayout.NORTH);
        add(robotPanel, BorderLayout.CENTER);
    }

    public void enter() {
        elementVisualizers.initialize();
        
        getRobotCanvas3D().setTransitionEnabled(robotModel.isJoggableFeatureWithTransitionEnabled());
        getRobotCanvas3D().setVisible(robotModel.getJoggableGeomFeature(), true);
                
        getRobotCanvas3D().addQueue(new Update3DCanvasRunnable(robotModel, this));
        getRobotCanvas3D().alwaysRun(new Render3DCanvasRunnable(robotModel, this));
        
    }
    
    /**
     * Always-run work is cleared first, so the render runnable stops before the queued clearing
     * runs. The feature is hidden after that.
     */
    public void exit() {
        getRobotCanvas3D().clearAlwaysRun();
        getRobotCanvas3D().addQueue(new Clear3DCanvasRunnable(this));
        getRobotCanvas3D().addQueue(new ClearVisualizationRunnable());

        getRobotCanvas3D().setVisible(robotModel.getJoggableGeomFeature(), false);
    }

    /**
     * Proximity is shown only when the controller is available, position data has arrived, and
     * either no program is running or the running program is named INKOGNITO. In every other case
     * the visualization is cleared.
     */
    public void updateRobotState(RobotState robotState) {
        if (controllerInterface.isControllerAvailable()
        	&& robotState.hasReceivedPositionData 
        	&& (!robotState.programRunning || EqualsUtil.equals(robotState.getCurrentProgramName(), INKOGNITO))) {
        	elementVisualizers.displayProximity(robotState.tool);
        }
        else {
            elementVisualizers.clearVisualization();
        }

    }
    
    public ProgramVisualization getProgramVisualization() {
        return programVisualization;
    }
    

    public RobotCanvas3D getRobotCanvas3D() {
        return robotCanvas3D;
    }

    /**
     * Queued on the canvas, so the clearing runs in queue order after Clear3DCanvasRunnable.
     */
    private class ClearVisualizationRunnable implements Runnable {
        public void run() {
            elementVisualizers.clearVisualization();
        }
    }

}

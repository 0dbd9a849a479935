/*
 * Abstract Swing panel that shows a 3D robot for the pose editor and tracks the tool pose in two
 * frames: the base frame and the frame of the selected joggable feature. Public methods compute
 * poses on the calling thread, through feature transforms and controller kinematics calls. They
 * then queue Runnables on the canvas with addQueue, so scene changes are applied later and in
 * queue order. currentToolBasePose and currentToolFeaturePose are shared state that each move,
 * feature change or clear keeps in step. setActive registers the panel for robot-state events, and
 * each event queues one view step following the current view behaviour.
 */
package com.ur.move.poseeditor;

import com.ur.monitor.RobotState;
import com.ur.monitor.RobotStateListener;
import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.Pose6d;
import com.ur.move.ControllerSocketSender;
import com.ur.move.resources.TextResource;
import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.polyscope.visualizer.ElementsVisualizer;
import com.ur.polyscope.visualizer.ProgramVisualization;
import com.ur.polyscope.visualizer.RobotCanvas3D;
import com.ur.polyscope.visualizer.RobotCanvas3DFactory;
import com.ur.polyscope.visualizer.camera.URCanvas3DFingerDragViewShifter;
import com.ur.polyscope.visualizer.camera.ViewBehavior;
import com.ur.polyscope.visualizer.camera.ViewBehaviorHolder;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.swing.ViewContext;
import com.ur.util.event.EventNotificationService;
import com.ur.util.logging.Log;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public abstract class RobotView3DPanel extends JPanel implements RobotStateListener, ViewBehaviorHolder
{
	public ProgramVisualization getProgramVisualization() {
		return programVisualization;
	}
    private final ElementsVisualizer elementsVisualizerAggregator;
    private final TextResource textResource;
    /**
     * Last joint vector handed to the graphics; updated through set in updateRobotGrahpics and
     * used as the inverse-kinematics seed when no start vector is given. The getter returns this
     * same instance.
     */
    private final JointPositionVector currentJointPostionVector = new JointPositionVector();

    protected RobotCanvas3D robotCanvas3D;
    protected ViewBehavior viewBehavior = ViewBehavior.NONE;
    protected ViewableGeomFeature joggableGeomFeature;
    /**
     * True only for the duration of setJoggableGeomFeature.
     */
    boolean updating = false;
    /**
     * Tool pose in the selected feature's frame; when no feature is set, it holds base-frame
     * values.
     */
    private Pose6d currentToolFeaturePose = new Pose6d();
    private Pose6d currentToolBasePose = new Pose6d();
    private ProgramVisualization programVisualization;
    private ControllerInterface controllerInterface;
    private JPanel robotViewPanel;

    /**
     * initComponents must run before the canvas is added, since it creates robotViewPanel and the
     * titled border that initComponentNames retitles.
     */
    public RobotView3DPanel(ElementsVisualizer.ElementsVisualizerAggregator elementsVisualizerAggregator, RobotCanvas3DFactory robotCanvas3DFactory,
                            ViewContext viewContext, ControllerInterface controllerInterface) {
        this.elementsVisualizerAggregator = elementsVisualizerAggregator;
        this.textResource = viewContext.getTextResource(TextResource.class);
        this.controllerInterface = controllerInterface;

        initComponents();
        initComponentNames();

        robotCanvas3D = robotCanvas3DFactory.buildMetalRobot();
        robotCanvas3D.setDebugName("Pose Editor 3D Canvas");
        robotViewPanel.add(robotCanvas3D.getComponent());

        programVisualization = new ProgramVisualization(robotCanvas3D);

        robotCanvas3D.addNodeToScene(elementsVisualizerAggregator.getElementNode());

        new URCanvas3DFingerDragViewShifter(robotCanvas3D);
    }

    @Override
    public ViewBehavior getViewBehavior() {
        return viewBehavior;
    }

    @Override
    public void setViewBehavior(ViewBehavior viewBehavior) {
        this.viewBehavior = viewBehavior;
    }

    @Override
    public void updateRobotState(RobotState robotState) {
        // One view step is queued per robot-state update, so a held zoom or pan advances once per
        // update.
        robotCanvas3D.addQueue(new UpdateViewRunnable());
    }


    /**
     * Zeroes both poses in place, so any caller still holding the Pose6d returned by a getter sees
     * the zeros too.
     */
    private void clearToolData() {
        currentToolBasePose.getPos().set(0, 0, 0);
        currentToolBasePose.getRot().set(0, 0, 0);
        currentToolFeaturePose.getPos().set(0, 0, 0);
        currentToolFeaturePose.getRot().set(0, 0, 0);
    }

    /**
     * Re-expresses the current feature-frame pose in the new feature's frame by going through the
     * base frame. With an old feature set, the pose is mapped to base coordinates, which also
     * refreshes currentToolBasePose; with none, the stored pose is taken as already in base
     * coordinates. A null new feature leaves the feature-frame pose unchanged.
     */
    private void calculateNewToolFeaturePose(ViewableGeomFeature newJoggableGeomFeature) {
        Pose6d baseCoordinatesTargetPose = currentToolFeaturePose;
        if (joggableGeomFeature != null) {
            baseCoordinatesTargetPose = joggableGeomFeature.transformPoseInFeatureFrameToPoseInBaseFrame(currentToolFeaturePose);
            currentToolBasePose = baseCoordinatesTargetPose;
        }

        if (newJoggableGeomFeature != null) {
            currentToolFeaturePose = newJoggableGeomFeature.calculateToolPoseInFeatureCoordinates(baseCoordinatesTargetPose);
        }
    }

    /**
     * Recomputes the feature-frame pose from the stored base pose; with no feature, the stored
     * pose is returned as is.
     */
    public Pose6d updateToolFeaturePose() {
        if (joggableGeomFeature != null) {
            currentToolFeaturePose = joggableGeomFeature.calculateToolPoseInFeatureCoordinates(currentToolBasePose);
        }
        return currentToolFeaturePose;
    }

    /**
     * Stateless counterpart of the private overload: returns null unless both features are given,
     * and touches no fields.
     */
    public Pose6d calculateNewToolFeaturePose(final ViewableGeomFeature oldJoggableGeomFeature,
                                              final ViewableGeomFeature newJoggableGeomFeature,
                                              final Pose6d oldFeaturePose) {
        if (oldJoggableGeomFeature != null && newJoggableGeomFeature != null) {
            final Pose6d oldBaseCoordinatesPose = oldJoggableGeomFeature.
                    transformPoseInFeatureFrameToPoseInBaseFrame(oldFeaturePose);
            return newJoggableGeomFeature.calculateToolPoseInFeatureCoordinates(oldBaseCoordinatesPose);
        }
        return null;
    }

    public void setJoggableGeomFeature(final ViewableGeomFeature newJoggableGeomFeature, final boolean transitionEnabled) {
        setJoggableGeomFeature(newJoggableGeomFeature, transitionEnabled, false);
    }
    /**
     * The pose is recalculated before joggableGeomFeature is replaced, because the calculation
     * reads the old feature. Passing the same feature or null only updates poses and queues no
     * graphics, and the old feature is captured so the runnable can remove it from the scene.
     */
    public void setJoggableGeomFeature(final ViewableGeomFeature newJoggableGeomFeature, final boolean transitionEnabled, final boolean longArrows) {
        updating = true;

        calculateNewToolFeaturePose(newJoggableGeomFeature);

        // Do not need to update the graphics without making changes in program coordinates
        if (joggableGeomFeature != newJoggableGeomFeature && newJoggableGeomFeature != null) {
            final ViewableGeomFeature currentGeomFeature = joggableGeomFeature;
            joggableGeomFeature = newJoggableGeomFeature;
            robotCanvas3D.addQueue(new UpdateGraphicsRunnable(currentGeomFeature, transitionEnabled, newJoggableGeomFeature, longArrows));
        }
        updating = false;
    }

    /**
     * Maps the feature-frame target to base coordinates, then solves inverse kinematics: a
     * linear-move solution from jpvFrom when it is given, otherwise one seeded from
     * currentJointPostionVector. The stored poses take the target even when no solution is found;
     * in that case nothing is redrawn and the result is invalid. When disconnected, it returns
     * (null, false) and changes no state.
     */
    public MoveRobot2ToolPositionResult moveRobot2ToolPosition(JointPositionVector jpvFrom, Pose6d targetFeaturePose) {
        if (!controllerInterface.isConnected()) {
            return new MoveRobot2ToolPositionResult(null, false);
        }

        Pose6d baseCoordinatesTargetPose;

        if (joggableGeomFeature != null) {
            baseCoordinatesTargetPose = joggableGeomFeature.transformPoseInFeatureFrameToPoseInBaseFrame(targetFeaturePose);
        } else {
            baseCoordinatesTargetPose = targetFeaturePose;
        }

        JointPositionVector jpv_target;
        if (jpvFrom != null) {
            jpv_target = ControllerSocketSender.getInverseKinematicsMoveL(baseCoordinatesTargetPose.getPos(), baseCoordinatesTargetPose.getRot(),
                    jpvFrom);
        } else {
            jpv_target = ControllerSocketSender.getInverseKinematics(baseCoordinatesTargetPose, currentJointPostionVector);
        }

        currentToolFeaturePose = targetFeaturePose;
        currentToolBasePose = baseCoordinatesTargetPose;
        boolean insideLimit = false;
        if (jpv_target != null) {
            updateRobotGrahpics(jpv_target, currentToolBasePose, false);
            insideLimit = true;
        } else {
            Log.warning("Received invalid joint position vector");
        }
        return new MoveRobot2ToolPositionResult(jpv_target, insideLimit);
    }

    public Pose6d getCurrentToolFeaturePose() {
        return currentToolFeaturePose;
    }

    public JointPositionVector getCurrentJointPostionVector() {
        return currentJointPostionVector;
    }

    /**
     * The TCP pose is refreshed only when connected, but the robot is drawn as the real robot
     * either way, using a new Pose6d built from the base pose. The return value reports only
     * whether the TCP refresh succeeded.
     */
    public boolean initializeRobotGraphics(JointPositionVector jpv) {
        boolean isInitialized = false;
        if (controllerInterface.isConnected()) {
            isInitialized = updateTCPPose(jpv);
        }

        updateRobotGrahpics(jpv, new Pose6d(currentToolBasePose), true);
        return isInitialized;
    }


    public void setShadowRobotAttached(final boolean attach) {
        robotCanvas3D.addQueue(new SetShadowsRunnable(attach));
    }

    /**
     * The runnable holds the given vector and pose references, while currentJointPostionVector is
     * updated immediately, before the queued redraw runs.
     */
    private void updateRobotGrahpics(final JointPositionVector jpvec, final Pose6d toolBasePose, final boolean drawRealRobot) {
        robotCanvas3D.addQueue(new RedrawGraphicsRunnable(drawRealRobot, jpvec, toolBasePose));
        currentJointPostionVector.set(jpvec);
    }

    /**
     * Asks the controller for the base-frame TCP pose of jpv and derives the feature-frame pose
     * from it. A null reply or any exception is logged and yields false, leaving both stored poses
     * as they were.
     */
    private boolean updateTCPPose(JointPositionVector jpv) {
        try {
            final Pose6d baseTCPPose;
            baseTCPPose = ControllerSocketSender.getTCPPose(jpv);
            if (baseTCPPose != null) {
                if (joggableGeomFeature != null) {
                    currentToolFeaturePose = joggableGeomFeature.calculateToolPoseInFeatureCoordinates(baseTCPPose);
                } else {
                    currentToolFeaturePose = baseTCPPose;
                }
                currentToolBasePose = baseTCPPose;
                return true;
            } else {
                Log.error("RobotView3DPanel: Retrieving TCP pose: error");
                return false;
            }
        } catch (Exception ex) {
            Log.error("RobotView3DPanel: Retrieving TCP pose: exception: " + ex);
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Draws the shadow robot at the target joints only after its TCP pose is obtained, so the
     * poses and the drawing stay consistent.
     */
    public boolean updateRobot2JointPosition(JointPositionVector jpvTarget) {
        if (!controllerInterface.isConnected()) {
            return false;
        }

        if (updateTCPPose(jpvTarget)) {
            updateRobotGrahpics(jpvTarget, currentToolBasePose, false);
            return true;
        } else {
            Log.error("Getting TCP failed!");
            return false;
        }
    }

    /**
     * The field is nulled right away so that later calls see no feature, while the queued runnable
     * receives the old feature to remove from the scene.
     */
    public void clearVisualization() {
        final ViewableGeomFeature joggableGeomFeatureFinal = joggableGeomFeature;
        joggableGeomFeature = null;
        robotCanvas3D.addQueue(new ClearVisualizationRunnable(joggableGeomFeatureFinal));
        clearToolData();
    }

    public void clearSafetyBoundaryVisualization() {
        elementsVisualizerAggregator.clearVisualization();
    }

    public ViewableGeomFeature getJoggableGeomFeature() {
        return joggableGeomFeature;
    }

    /**
     * Canvas visibility follows the current feature; hiding the panel also turns off both the real
     * and the shadow TCP markers.
     */
    @Override
    public void setVisible(final boolean visible) {
        super.setVisible(visible);
        robotCanvas3D.setVisible(joggableGeomFeature, visible);
        if (!visible) {
            robotCanvas3D.setShowTcp(false);
            robotCanvas3D.setShowShadowTcp(false);
        }
    }

    /**
     * Robot-state events, and so the queued view steps, arrive only while the panel is active.
     */
    public void setActive(boolean active) {
        setVisible(active);
        if (active) {
            EventNotificationService.register(this, RobotStateListener.class, this);
        } else {
            EventNotificationService.unregister(this, RobotStateListener.class);
        }
    }

    private void initComponentNames() {
        // Depends on initComponents having set a TitledBorder; a null border is skipped.
        TitledBorder titledBorder = (TitledBorder)(this.getBorder());
        if(titledBorder != null) {
            titledBorder.setTitle(textResource.robotView());
        }

    }

    public Pose6d getCurrentToolBasePose() {
        return currentToolBasePose;
    }

    private void initComponents() {
        robotViewPanel = new JPanel();
        this.setBorder(BorderFactory.createTitledBorder("Robot_View"));

        {
            setLayout(new BorderLayout());

            {
                robotViewPanel.setLayout(new BorderLayout());
            }
            add(robotViewPanel, BorderLayout.CENTER);
        }
    }

    /**
     * In the shown code a target and insideLimit=true always come together, so isValid means
     * inverse kinematics found a solution.
     */
    public final class MoveRobot2ToolPositionResult {
        private JointPositionVector jpv_target = null;
        private boolean isInsideLimit = false;

        public MoveRobot2ToolPositionResult(JointPositionVector jpv_target, boolean isInsideLimit) {
            this.jpv_target = jpv_target;
            this.isInsideLimit = isInsideLimit;
        }

        public boolean isValid() {
            return jpv_target != null && isInsideLimit;
        }

        public JointPositionVector getTarget() {
            return jpv_target;
        }
    }

    /**
     * Applied on the canvas queue: removes the old feature, installs the new one, clears the
     * program visualization and attaches it to the new feature with its axes.
     * newJoggableGeomFeature is non-null because setJoggableGeomFeature queues this only for a
     * non-null feature.
     */
    private class UpdateGraphicsRunnable implements Runnable {
        private final ViewableGeomFeature currentGeomFeature;
        private final boolean transitionEnabled;
        private final ViewableGeomFeature newJoggableGeomFeature;
        private final boolean longArrows;

        public UpdateGraphicsRunnable(final ViewableGeomFeature currentGeomFeature, final boolean transitionEnabled,
                                      final ViewableGeomFeature newJoggableGeomFeature, final boolean longArrows) {
            this.currentGeomFeature = currentGeomFeature;
            this.transitionEnabled = transitionEnabled;
            this.newJoggableGeomFeature = newJoggableGeomFeature;
            this.longArrows = longArrows;
        }

        @Override
        public void run() {
            if (currentGeomFeature != null) {
                robotCanvas3D.unsetViewableGeomFeature(currentGeomFeature);
            }
            robotCanvas3D.setTransitionEnabled(transitionEnabled);
            robotCanvas3D.setViewableGeomFeature(newJoggableGeomFeature);
            programVisualization.clearVisualization();
            newJoggableGeomFeature.setProgramVisualization(programVisualization);
            newJoggableGeomFeature.applyShowAxesChoice(programVisualization, false, longArrows);
        }
    }

    private class SetShadowsRunnable implements Runnable {
        private final boolean attach;

        public SetShadowsRunnable(boolean attach) {
            this.attach = attach;
        }

        @Override
        public void run() {
            robotCanvas3D.setShadowRobotAttached(attach);
            robotCanvas3D.setShowShadowTcp(attach);
        }
    }

    /**
     * A real-robot draw attaches the real robot, detaches the shadow and updates the TCP when a
     * pose is given; otherwise only the shadow robot and shadow TCP move. Both cases show the TCP
     * and update the proximity display for the base pose.
     */
    private class RedrawGraphicsRunnable implements Runnable {
        private final boolean drawRealRobot;
        private final JointPositionVector jpvec;
        private final Pose6d toolBasePose;

        public RedrawGraphicsRunnable(final boolean drawRealRobot, JointPositionVector jpvec, Pose6d toolBasePose) {
            this.drawRealRobot = drawRealRobot;
            this.jpvec = jpvec;
            this.toolBasePose = toolBasePose;
        }

        @Override
        public void run() {
            if (drawRealRobot) {
                robotCanvas3D.setShadowRobotAttached(false);
                robotCanvas3D.setRobotAttached(true);
                robotCanvas3D.setJointAngleVector(jpvec);
                if (toolBasePose != null) {
                    robotCanvas3D.updateTCP(toolBasePose);
                }
            } else {
                robotCanvas3D.setShadowRobotJointAngleVector(jpvec);
                robotCanvas3D.updateShadowTCP(toolBasePose);
            }
            robotCanvas3D.setShowTcp(true);

            elementsVisualizerAggregator.displayProximity(toolBasePose);
        }
    }

    /**
     * Removes the feature, detaches both robots and clears the safety-boundary visualization on
     * the canvas queue.
     */
    private class ClearVisualizationRunnable implements Runnable {
        private final ViewableGeomFeature joggableGeomFeatureFinal;

        public ClearVisualizationRunnable(final ViewableGeomFeature joggableGeomFeatureFinal) {
            this.joggableGeomFeatureFinal = joggableGeomFeatureFinal;
        }

        @Override
        public void run() {
            programVisualization.clearVisualization();
            if (joggableGeomFeatureFinal != null) {
                robotCanvas3D.unsetViewableGeomFeature(joggableGeomFeatureFinal);
            }
            robotCanvas3D.setShadowRobotAttached(false);
            robotCanvas3D.setRobotAttached(false);

            clearSafetyBoundaryVisualization();
        }
    }

    private class UpdateViewRunnable implements Runnable {
        @Override
        public void run() {
            final ViewableGeomFeature joggableGeomFeatureFinal = joggableGeomFeature;
            // A null feature forces NONE so the view never moves without one. Zoom steps are 0.05
            // on the first axis, side pans 0.05 on the second, and vertical pans 0.025 on the
            // third.
            switch (joggableGeomFeatureFinal == null ? ViewBehavior.NONE : viewBehavior) {
                case NONE:
                    // Don't change anything with the view.
                    break;
                case ZOOMING_IN:
                    joggableGeomFeatureFinal.moveView(-0.05, 0, 0);
                    break;
                case ZOOMING_OUT:
                    joggableGeomFeatureFinal.moveView(0.05, 0, 0);
                    break;
                case PANNING_LEFT:
                    joggableGeomFeatureFinal.moveView(0, -0.05, 0);
                    break;
                case PANNING_RIGHT:
                    joggableGeomFeatureFinal.moveView(0, 0.05, 0);
                    break;
                case PANNING_UP:
                    joggableGeomFeatureFinal.moveView(0, 0, 0.025);
                    break;
                case PANNING_DOWN:
                    joggableGeomFeatureFinal.moveView(0, 0, -0.025);
                    break;
                default:
                    Log.error("RobotView3DPanel.updateRobotState() Error: Value of viewBehavior = " + viewBehavior + " not supported");
            }
        }
    }
}

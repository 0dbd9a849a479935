/*
 * Base panel for the Move tab. Callers push what they wait on, and OK or Cancel pops the newest
 * entry and then navigates back. On OK, the first strategy in the set that accepts the entry
 * writes the latest robot state into it, and an entry that is a MoveCallback is also given the
 * current joints and tool pose. On Cancel, only a MoveCallback hears of it. Subclasses supply the
 * OK and Cancel buttons through the abstract methods, and the constructor gives the pose requester
 * this panel as its card panel.
 */
package com.ur.move;

import com.ur.monitor.RobotState;
import com.ur.monitor.model.Pose6d;
import com.ur.move.poseeditor.PoseRequester;
import com.ur.polyscope.move.legacy.MoveCallback;
import com.ur.polyscope.simulation.RobotDeviceService;
import com.ur.polyscope.visualizer.geom.ViewableGeomFeature;
import com.ur.swing.CardPanel;
import com.ur.util.event.EventManager;

import java.util.Set;
import java.util.Stack;

/**
 * The Move tab, common to G3 and G5: keeps the points that callers wait on, and answers their OK and Cancel
 */
public abstract class MoveTabPanel extends CardPanel implements OKCancelConfirmationListener {

    private final Set<MoveTabPointStrategy> strategySet;
    private final RobotDeviceService robotDeviceService;
    private final MoveTabRobotModel robotModel;
    private final PoseRequester poseRequester;

    /**
     * Points (or callbacks) of the callers waiting for OK or Cancel, the newest on top; may hold null
     */
    private final Stack<Object> requests = new Stack<Object>();

    protected MoveTabPanel(Set<MoveTabPointStrategy> strategySet, RobotDeviceService robotDeviceService,
                           MoveTabRobotModel robotModel, EventManager eventManager, PoseRequester poseRequester) {
        this.strategySet = strategySet;
        this.robotDeviceService = robotDeviceService;
        this.robotModel = robotModel;
        this.poseRequester = poseRequester;
        // This runs during construction, so the pose requester holds this panel before any
        // subclass setup has finished.
        poseRequester.setCardPanel(this);
    }

    public MoveTabRobotModel getRobotModel() {
        return robotModel;
    }

    public PoseRequester getPoseRequester() {
        return poseRequester;
    }

    public Set<MoveTabPointStrategy> getStrategySet() {
        return strategySet;
    }

    public RobotDeviceService getRobotDeviceService() {
        return robotDeviceService;
    }

    /**
     * Entries are answered newest first: after push(a) and push(b), the next OK or Cancel answers
     * b and the one after it answers a.
     */
    public void push(Object o) {
        requests.push(o);
    }

    public int getStackSize() {
        return requests.size();
    }

    /**
     * This looks only at the pose requester's pending request, not at the request stack.
     */
    public boolean isPoseEditorCallback() {
        return getPoseRequester().getPoseRequest() != null;
    }

    /**
     * A null feature is ignored and the current one stays. The transition is switched off before
     * the feature is set and is not switched back on here.
     */
    public void setJoggableGeomFeatureWithoutTransition(ViewableGeomFeature feature) {
        if (feature != null) {
            robotModel.setJoggableFeatureWithTransitionEnabled(false);
            robotModel.setJoggableGeomFeature(feature);
        }
    }

    /**
     * Jogging moves the real robot, so leave the simulation the AutoMove tab may have left behind
     */
    public void makeSureRealRobotIsActivated() {
        if (!RobotState.getLatestRobotState().real) {
            ControllerSocketSender.setRealRobotBlocking();
        }
    }

    @Override
    public void okAction() {
        // An empty stack gives null, so OK with nothing waiting still offers null to the
        // strategies and still navigates back.
        Object request = requests.isEmpty() ? null : requests.pop();
        // The state is read once, so the strategy and the callback both get the same joints and
        // pose.
        RobotState robotState = RobotState.getLatestRobotState();
        // When more than one strategy accepts the request, only the first in the set's iteration
        // order runs.
        for (MoveTabPointStrategy each : strategySet) {
            if (each.useStrategy(request)) {
                each.setPosition(request, robotState);
                break;
            }
        }
        // A MoveCallback entry is answered in addition to any strategy that accepted it, not
        // instead of one.
        if (request instanceof MoveCallback) {
            ((MoveCallback) request).onOk(robotState.jointPosition.clone(), new Pose6d(robotState.tool));
        }
        navigateBack();
    }

    @Override
    public void cancelAction() {
        Object request = requests.isEmpty() ? null : requests.pop();
        if (request instanceof MoveCallback) {
            ((MoveCallback) request).onCancel();
        }
        navigateBack();
    }

    public abstract void showOkPanel();

    public abstract void showOkCancelPanel();

    public abstract void clearButtons();

    public abstract void setOKCancelEnabled(boolean okButtonEnabled, boolean cancelButtonEnabled);
}

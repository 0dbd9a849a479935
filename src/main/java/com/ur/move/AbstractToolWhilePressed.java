/*
 * Jog handler for a held button. On each perform it starts with zero translation and rotation
 * speed vectors and lets a subclass hook fill in one of them. If a hook changed something, it
 * stops any running program, builds a speed-jog script from the joggable feature and switches to
 * linear moving. Then it sends the script to the controller. stop ends the motion with linearStop.
 */
package com.ur.move;

import com.ur.polyscope.controllerinterface.ControllerInterface;
import com.ur.swing.WhilePressed;
import com.ur.util.logging.Log;

import javax.vecmath.Vector3d;

public class AbstractToolWhilePressed implements WhilePressed {

    protected final MoveTabRobotModel robotModel;
    protected final TCPDirection direction;
    private ControllerInterface controllerInterface;

    AbstractToolWhilePressed(MoveTabRobotModel robotModel, TCPDirection direction, ControllerInterface controllerInterface) {
        this.robotModel = robotModel;
        this.direction = direction;
        this.controllerInterface = controllerInterface;
    }

    @Override
    public void perform() {

        // Returns without moving when the running-robot requirement is not met.
        if (!robotModel.runningRobotRequirement().checkAndNotify()) {
            return;
        }

        Vector3d translationSpeed = new Vector3d(0.0, 0.0, 0.0);
        Vector3d rotationSpeed = new Vector3d(0.0, 0.0, 0.0);

        // Because of the short-circuit, the rotation hook runs only when the translation hook
        // returns false. A subclass that sets both vectors only has its translation applied. Here,
        // rotationSpeed stays zero.
        boolean modified = applyDirectionToTranslation(translationSpeed) || applyDirectionToRotation(rotationSpeed);
        if (modified) {
            robotModel.stopProgramBeforeMove();
            StringBuffer sb = new StringBuffer();
            robotModel.getJoggableGeomFeature().appendSpeedJogScriptCode(sb, translationSpeed, rotationSpeed);

            robotModel.setMoveBehavior(MoveBehavior.LINEAR_MOVING);
            try {
                controllerInterface.runScript(sb.toString());
            } catch (Exception e) {
                // Script failures are logged and swallowed. The move behavior has already been set
                // to LINEAR_MOVING by then.
                Log.error("", e);
            }
        }
    }

    /**
     * The base versions of both hooks return false, so perform sends nothing unless a subclass
     * overrides one of them.
     */
    protected boolean applyDirectionToTranslation(Vector3d translation) {
        return false;
    }

    protected boolean applyDirectionToRotation(Vector3d rotation) {
        return false;
    }

    @Override
    public void stop() {
        robotModel.linearStop();
    }
}

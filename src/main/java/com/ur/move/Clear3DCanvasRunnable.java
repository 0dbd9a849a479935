/*
 * A Runnable that, when run, clears the program visualization of the robot view it was given.
 */
package com.ur.move;

public final class Clear3DCanvasRunnable  implements Runnable {
        private final MoveTabRobotView robot3D;

        Clear3DCanvasRunnable(MoveTabRobotView robot3D) {
            this.robot3D = robot3D;
        }

        @Override
        public void run() {
            robot3D.getProgramVisualization().clearVisualization();
        }
    }

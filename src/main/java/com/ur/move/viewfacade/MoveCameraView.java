package com.ur.move.viewfacade;

/**
 * Marks the feature that views the robot through the 3D camera ("View")
 */
public interface MoveCameraView {
}

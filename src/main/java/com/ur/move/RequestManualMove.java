/*
 * Holds a target joint vector set at construction and returned unchanged by getValueContained.
 */
package com.ur.move;

import com.ur.monitor.model.JointPositionVector;

public class RequestManualMove {
	
	private final JointPositionVector targetPosition;

	public RequestManualMove(JointPositionVector targetPosition) {
		this.targetPosition = targetPosition;
	}
	public JointPositionVector getValueContained() {
		return targetPosition;
	}

}

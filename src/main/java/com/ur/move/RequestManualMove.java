package com.ur.move;

import com.ur.monitor.model.JointPositionVector;

public class RequestManualMove {
	
	private final JointPositionVector targetPosition;

	public RequestManualMove(JointPositionVector state) {
		this.targetPosition = state;
	}
	public JointPositionVector getValueContained() {
		return targetPosition;
	}

}

/*
 * Checks a requested joint configuration against the per-joint minimum and maximum limits from the
 * joint settings. It returns false as soon as any checked joint falls outside its range. Wrist 3
 * is skipped when the settings allow it unlimited revolutions.
 */
package com.ur.move.automove.requestmove;

import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.polyscope.valueobjects.value.JointConfiguration;
import com.ur.view.constants.dev.JointType;

import javax.inject.Inject;

public class JointConfigurationValidator {
    private JointConfigurationSettings jointConfigurationSettings;

    @Inject
    JointConfigurationValidator(JointConfigurationSettings jointConfigurationSettings) {
        this.jointConfigurationSettings = jointConfigurationSettings;
    }

    public boolean isValid(JointConfiguration jointConfiguration) {
        double[] maxLimit = jointConfigurationSettings.getJointMaxLimit();
        double[] minLimit = jointConfigurationSettings.getJointMinLimit();
        double[] joints = jointConfiguration.asArray();

        // The loop runs over the max-limit array's length, and the min-limit and joint arrays are
        // read with the same index, so both must be at least as long.
        for (int i = 0; i < maxLimit.length; i++) {
            // Wrist 3 is not range-checked when it may turn without limit
            if (!isWrist3(i) || !jointConfigurationSettings.infiniteRevolutionsForWrist3()) {
                // Bounds are inclusive, so a joint exactly at its limit passes.
                if (joints[i] < minLimit[i] || joints[i] > maxLimit[i])
                    return false;
            }
        }

        return true;
    }

    /**
     * The array index is used as the joint id, so joint order in the arrays must match the
     * JointType ids.
     */
    private boolean isWrist3(int id) {
        return JointType.WRIST3 == JointType.byId(id);
    }
}

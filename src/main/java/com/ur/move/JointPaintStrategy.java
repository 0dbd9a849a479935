/*
 * Writes joint state into the move screen's widgets: a position indicator, a text field and a
 * revolution label per joint, plus the position text fields. paintJointText converts radians to
 * degrees. For joints without a range restriction it splits the angle into whole revolutions and a
 * remainder. paintJointLimits repaints the indicators' fixed range and limit markers only when
 * reduced mode changes or when forced, tracked by lastPaintedReducedMode. All arrays are indexed
 * by joint number, so each must hold an entry for every JointType.
 */
package com.ur.move;

import com.ur.monitor.model.JointPositionVector;
import com.ur.monitor.model.JointType;
import com.ur.move.internal.TextFieldUtils;
import com.ur.polyscope.robot.configuration.joint.JointConfigurationSettings;
import com.ur.polyscope.robot.configuration.joint.JointPositionRangeProvider;
import com.ur.polyscope.visualizer.joint.JointPositionIndicator;
import com.ur.swing.units.Units;

import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class JointPaintStrategy {
    /**
     * Two fixed decimals, for example 41.0704 becomes "41.07".
     */
    private static final DecimalFormat degFormat = new DecimalFormat("##0.00");

    private final JointPositionRangeProvider jointPositionRangeProvider;
    private final JointPositionIndicator[] jointProgress;
    private final JTextField[] jointText;
    private final JTextField[] positionText;
    private final JLabel[] revolutionLabels;

    /**
     * Starts false, so paintJointLimits(false, false) paints nothing until a forced call or a
     * switch to reduced mode.
     */
    private boolean lastPaintedReducedMode;

    public JointPaintStrategy(JointPositionRangeProvider jointPositionRangeProvider, JointPositionIndicator[] jointProgress, JTextField[] jointText, JTextField[] positionText, JLabel[] revolutionLabels) {
        this.jointPositionRangeProvider = jointPositionRangeProvider;
        this.jointProgress = jointProgress;
        this.jointText = jointText;
        this.positionText = positionText;
        this.revolutionLabels = revolutionLabels;
    }

    public void setConfigurationSettings(JointConfigurationSettings settings) {
        for (JointPositionIndicator each : jointProgress) {
            each.setConfigurationLookupService(settings);
        }
    }

    public void paintJointText(JointPositionVector jpv, boolean reducedMode) {
        for (JointType each : JointType.values())
        {
            double DEGREES_PER_RAD = 180 / Math.PI;
            // A restricted joint shows its plain angle in degrees and an empty revolution label.
            if (jointPositionRangeProvider.isRestricted(each, reducedMode)) {
                TextFieldUtils.setText(jointText[each.getJointNumber()], degFormat.format(jpv.getJoint(each) * DEGREES_PER_RAD));
                revolutionLabels[each.getJointNumber()].setText("");
            } else {
                // unrestricted joint: show the angle within one revolution plus a revolution count
                int revolutions = (int) (jpv.getJoint(each) / (2 * Math.PI));

                // negative angles count one revolution less so the shown angle is not negative
                if (jpv.getJoint(each) < 0) {
                    revolutions--;
                }

                // Examples: 7 rad with 1 revolution shows 0.717 rad = 41.07; -0.5 rad with -1
                // revolution shows -0.5 + 2π = 5.783 rad = 331.35.
                TextFieldUtils.setText(jointText[each.getJointNumber()], degFormat.format((jpv.getJoint(each) - (revolutions * (2 * Math.PI))) * DEGREES_PER_RAD));
                // Shows the count after a leading space followed by the localized revolutions
                // text, for example " -1" for -0.5 rad.
                revolutionLabels[each.getJointNumber()].setText(" " + revolutions + Units.getText().revolutions());
            }
        }
    }

    public void hideTargetPositions() {
        for (JointPositionIndicator each : jointProgress) {
            each.setShowTargetPosition(false);
        }
    }

    /**
     * Checks the current state first, so fields already in the wanted state are left untouched.
     */
    public void setEnabledOnAllTextFields(boolean enabled) {
        for (JTextField each : jointText) {
            if (each.isEnabled() != enabled) {
                each.setEnabled(enabled);
            }
        }
        for (JTextField each : positionText) {
            if (each.isEnabled() != enabled) {
                each.setEnabled(enabled);
            }
        }
    }

    /**
     * Indexes by array position, so indicator i must belong to joint i of the vector.
     */
    public void setTargetPositions(JointPositionVector shadowJPV) {
        for (int i = 0; i < jointProgress.length; i++) {
            jointProgress[i].setTargetPosition(shadowJPV.getJoint(i));
        }
    }

    public void setPositionsValues(JointPositionVector jpv) {
        for (int i = 0; i < jointProgress.length; i++) {
            jointProgress[i].setValue(jpv.getJoint(i));
        }
    }

    /**
     * Repaints only when forced or when the reduced-mode flag differs from the last painted one,
     * and records the flag it painted.
     */
    public void paintJointLimits(boolean reducedMode, boolean forcePaint) {
        if (forcePaint || lastPaintedReducedMode != reducedMode) {
            this.lastPaintedReducedMode = reducedMode;

            paintJointLimits(reducedMode);
        }
    }

    protected void paintJointLimits(boolean reducedMode) {
        // With restrictions, each joint gets its fixed-range state, and limit markers appear only
        // for joints that define position limits in the given mode.
        if (jointPositionRangeProvider.hasRestrictions()) {
            for (JointType each : JointType.values()) {
                jointProgress[each.getJointNumber()].setFixedRange(jointPositionRangeProvider.isRestricted(each, reducedMode));
                if (jointPositionRangeProvider.withPositionLimits(each)) {
                    jointProgress[each.getJointNumber()].setMovementRangeLimit(jointPositionRangeProvider.getMinimumPosition(each, reducedMode), jointPositionRangeProvider.getMaximumPosition(each, reducedMode));
                } else {
                    // Don't show movement range if no limit is defined.
                    jointProgress[each.getJointNumber()].setShowMovementRangeLimit(false);
                }
            }
        } else {
            // Without restrictions, every joint still gets its fixed-range state, but all limit
            // markers are hidden.
            for (JointType each : JointType.values()) {
                jointProgress[each.getJointNumber()].setFixedRange(jointPositionRangeProvider.isRestricted(each, reducedMode));
                jointProgress[each.getJointNumber()].setShowMovementRangeLimit(false);
            }
        }
    }

}

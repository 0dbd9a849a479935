/*
 * Declares the localized texts this code reads: each named method is tied by its @Key annotation
 * to one entry in a resource bundle, and methods with parameters return that entry with their
 * arguments filled into placeholders. The get, contains and getKeys methods reach the same bundle
 * by raw key instead. In TextResourceImpl every annotated method reads its key from the bundle for
 * the chosen locale and returns the key wrapped in exclamation marks when lookup fails.
 */
package com.ur.move.resources;

import com.ur.lang.resources.Key;

public interface TextResource {

	@Key("TAB_AUTOMOVE")
	String tabAutomove();
	@Key("TAB_AUTOMOVE_TITLE")
	String tabAutomoveTitle();
	@Key("TAB_AUTOMOVE_TITLE_PLAY")
	String tabAutomoveTitlePlay();
	@Key("TAB_AUTOMOVE_TITLE_PLAY_FROM")
	String tabAutomoveTitlePlayFrom();
	@Key("TAB_AUTOMOVE_MOVE_ROBOT_TO")
	String tabAutomoveMoveRobotTo();
	@Key("AUTOMOVE_Explanation_G3")
	String automoveExplanationG3();
	@Key("AUTOMOVE_Explanation_G5")
	String automoveExplanationG5();
	@Key("AUTOMOVE_Explanation_3PE")
	String automoveExplanation3pe();
	@Key("TargetPosition")
	String TargetPosition();
	/**
	 * The button argument replaces every {button} placeholder in the bundle text; the
	 * implementation does this with a regex replacement, so the same template may hold the
	 * placeholder more than once.
	 */
	@Key("OnTargetStartMovingDescription")
	String OnTargetStartMovingDescription(String button);
	@Key("TPButtonOnTargetStartMovingDescription")
	String TPButtonOnTargetStartMovingDescription(String button);
	@Key("StandClearWarning")
	String StandClearWarning(String button);
	@Key("Auto")
	String Auto();
	@Key("Manual")
	String Manual();
	@Key("Play")
	String Play();
	@Key("Step")
	String Step();
	@Key("Continue")
	String Continue();
	@Key("NewPosition")
	String NewPosition();
	@Key("OK")
	String OK();
	@Key("Cancel")
	String Cancel();
	@Key("Message")
	String Message();
	@Key("Error")
	String Error();
	@Key("cannotAutomoveToUndefinedPosition")
	String cannotAutomoveToUndefinedPosition();
	/**
	 * The key's spelling and case differ from the method name, so renaming the method leaves
	 * lookup unchanged, while editing the key string changes which bundle entry is read.
	 */
	@Key("Unreachable_pose")
	String unreachablePose();
	@Key("Unreachable_feature")
	String unreachableFeature();
	@Key("Value_is_not_valid")
	String valueIsNotValid();
	/**
	 * Fills three placeholders whose names carry a :double suffix in the bundle text; the
	 * implementation inserts the doubles by plain concatenation, so 5 appears as 5.0.
	 */
	@Key("valueOutOfRange")
	String valueOutOfRange(double minimum,String units,double maximum);
	@Key("Not_a_Number")
	String notANumber();
	@Key("Robot_View")
	String robotView();
	@Key("Move_Tool")
	String moveTool();
	@Key("Move_Joints")
	String moveJoints();
	@Key("Robot")
	String Robot();
	@Key("moveRobotOutOfRestrictionZone")
	String moveRobotOutOfRestrictionZone();
	@Key("tcpPosition")
	String tcpPosition();
	@Key("tcpOrientation")
	String tcpOrientation();
	@Key("Joint_Positions")
	String jointPositions();
	@Key("Rotation_Vector_Rad")
	String rotationVectorRad();
	@Key("Rotation_Vector_Deg")
	String rotationVectorDeg();
	@Key("RPY_Rad")
	String rpyRad();
	@Key("RPY_Deg")
	String rpyDeg();
	@Key("Euler_angles")
	String eulerAngles();
	@Key("Axis_angles")
	String axisAngles();
	/**
	 * The implementation formats these values to four decimals, against two in
	 * coordinatesAsDegreesXYZ, and the pattern is part of the placeholder text.
	 */
	@Key("coordinatesAsRadiansXYZ")
	String coordinatesAsRadiansXYZ(double rxValue,double ryValue,double rzValue);
	@Key("coordinatesAsDegreesXYZ")
	String coordinatesAsDegreesXYZ(double rxValue,double ryValue,double rzValue);
	@Key("Joint_Position")
	String jointPosition();
	@Key("Tool_Position")
	String toolPosition();
	@Key("Feature")
	String Feature();
	@Key("FeatureShortName")
	String FeatureShortName();
	@Key("ActiveTCP")
	String ActiveTCP();
	@Key("Joint_0_name")
	String joint0Name();
	@Key("Joint_1_name")
	String joint1Name();
	@Key("Joint_2_name")
	String joint2Name();
	@Key("Joint_3_name")
	String joint3Name();
	@Key("Joint_4_name")
	String joint4Name();
	@Key("Joint_5_name")
	String joint5Name();
	@Key("Joint_6_name")
	String joint6Name();
	@Key("Home")
	String Home();
	@Key("Backdrive_vertical_html")
	String backdriveVerticalHtml();
	@Key("Align")
	String Align();
	@Key("Aligned_z_axis")
	String alignedZAxis();
	@Key("failed_to_activate_real_robot")
    String failedToActivateRealRobot();
    @Key("Robot_is_alread_at_this_position")
    String robotIsAlreadAtThisPosition();
    @Key("payload_unset_warning")
    String payloadUnsetWarning();

	/**
	 * Raw-key lookup; a missing key yields the key wrapped in exclamation marks instead of an
	 * exception.
	 */
	String get(String key);
	
	/**
	 * Answers whether get would find the key, parent bundles included.
	 */
	boolean contains(String key);
	
	/**
	 * Lists the keys of the bundle in use, for callers that walk every entry.
	 */
	Iterable<String> getKeys();
}

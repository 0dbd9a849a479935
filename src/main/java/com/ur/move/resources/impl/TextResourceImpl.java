/*
 * Implements TextResource on top of java.util.ResourceBundle: construction loads a root-locale
 * bundle and a bundle for the requested locale, and every typed getter reads its fixed key from
 * the locale bundle. Any exception during a lookup is caught and turned into the key wrapped in
 * exclamation marks, so a missing translation shows up as visible marker text rather than a crash.
 * Methods with arguments substitute them into {name} or {name:type:pattern} placeholders with
 * String.replaceAll, formatting doubles with DecimalFormat first where the placeholder names a
 * pattern. The root bundle is kept only so getDefaultLocale can build a second instance that reads
 * it.
 */
package com.ur.move.resources.impl;

import com.ur.lang.resources.LocaleProvider;
import com.ur.lang.resources.UTF8Control;
import com.ur.move.resources.TextResource;
import com.ur.util.IterableEnumerationWrapper;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.inject.Inject;

public class TextResourceImpl implements TextResource 
{

	// Bundle base name, taken relative to the resources folder
	private final String fileName = "/home/docker/com.ur.polyscope.move/src/main/resources/i18n/text".substring("/home/docker/com.ur.polyscope.move/src/main/resources/i18n/text".lastIndexOf("resources/")+10);
	/**
	 * Bundle for the requested locale; every lookup reads it, and ResourceBundle falls back
	 * through its parent chain when the locale file lacks a key.
	 */
	private ResourceBundle resource; 
	/**
	 * Root-locale bundle, read only by getDefaultLocale.
	 */
	private ResourceBundle defaultResource;

	@Inject
	public TextResourceImpl(LocaleProvider provider) 
	{
		// The locale is read once here; a later change in the provider's locale does not reach
		// this instance.
		this(provider.getLocale());
	}
	
	public TextResourceImpl(Locale locale) 
	{
		// The root bundle is loaded first; getBundle throws MissingResourceException when no
		// bundle with this base name exists, so construction fails outright rather than falling
		// back to marker text.
		defaultResource = ResourceBundle.getBundle(fileName, Locale.ROOT, new UTF8Control());
		resource = ResourceBundle.getBundle(fileName, locale, new UTF8Control());
	}

	/**
	 * Used only by getDefaultLocale: both fields point at the same root bundle, so every lookup on
	 * the result ignores the caller's locale.
	 */
	private TextResourceImpl(ResourceBundle defaultBundle)
	{
		defaultResource = defaultBundle;
		resource = defaultBundle;
	}

	@Override
	public String tabAutomove()
	{
	    // Same pattern in every typed getter below: getString throws MissingResourceException for
	    // an absent key or ClassCastException for a non-string value.
	    try
	    {
	        return resource.getString("TAB_AUTOMOVE");
	    } 
	    catch (Exception e)
	    {
	        // The marker repeats the key, so a bundle lacking TAB_AUTOMOVE makes the screen show
	        // "!TAB_AUTOMOVE!".
	        return "!TAB_AUTOMOVE!";
	    }	
	}
	@Override
	public String tabAutomoveTitle()
	{
	    try
	    {
	        return resource.getString("TAB_AUTOMOVE_TITLE");
	    } 
	    catch (Exception e)
	    {
	        return "!TAB_AUTOMOVE_TITLE!";
	    }	
	}
	@Override
	public String tabAutomoveTitlePlay()
	{
	    try
	    {
	        return resource.getString("TAB_AUTOMOVE_TITLE_PLAY");
	    } 
	    catch (Exception e)
	    {
	        return "!TAB_AUTOMOVE_TITLE_PLAY!";
	    }	
	}
	@Override
	public String tabAutomoveTitlePlayFrom()
	{
	    try
	    {
	        return resource.getString("TAB_AUTOMOVE_TITLE_PLAY_FROM");
	    } 
	    catch (Exception e)
	    {
	        return "!TAB_AUTOMOVE_TITLE_PLAY_FROM!";
	    }	
	}
	@Override
	public String tabAutomoveMoveRobotTo()
	{
	    try
	    {
	        return resource.getString("TAB_AUTOMOVE_MOVE_ROBOT_TO");
	    } 
	    catch (Exception e)
	    {
	        return "!TAB_AUTOMOVE_MOVE_ROBOT_TO!";
	    }	
	}
	@Override
	public String automoveExplanationG3()
	{
	    try
	    {
	        return resource.getString("AUTOMOVE_Explanation_G3");
	    } 
	    catch (Exception e)
	    {
	        return "!AUTOMOVE_Explanation_G3!";
	    }	
	}
	@Override
	public String automoveExplanationG5()
	{
	    try
	    {
	        return resource.getString("AUTOMOVE_Explanation_G5");
	    } 
	    catch (Exception e)
	    {
	        return "!AUTOMOVE_Explanation_G5!";
	    }	
	}
	@Override
	public String automoveExplanation3pe()
	{
	    try
	    {
	        return resource.getString("AUTOMOVE_Explanation_3PE");
	    } 
	    catch (Exception e)
	    {
	        return "!AUTOMOVE_Explanation_3PE!";
	    }	
	}
	@Override
	public String TargetPosition()
	{
	    try
	    {
	        return resource.getString("TargetPosition");
	    } 
	    catch (Exception e)
	    {
	        return "!TargetPosition!";
	    }	
	}
	@Override
	public String OnTargetStartMovingDescription(String button)
	{
	    try
	    {
	        String result = resource.getString("OnTargetStartMovingDescription");
	        // All {button} occurrences are replaced; a null button becomes the text "null" through
	        // the concatenation, and a template without the placeholder comes back unchanged.
	        result = result.replaceAll("\\{button\\}", ""+button);
	        return result;
	    } 
	    catch (Exception e)
	    {
	        // A failed lookup returns the bare marker, without the button argument.
	        return "!OnTargetStartMovingDescription!";
	    }	
	}
	@Override
	public String TPButtonOnTargetStartMovingDescription(String button)
	{
	    try
	    {
	        String result = resource.getString("TPButtonOnTargetStartMovingDescription");
	        // Same substitution as OnTargetStartMovingDescription, applied to a different key.
	        result = result.replaceAll("\\{button\\}", ""+button);
	        return result;
	    } 
	    catch (Exception e)
	    {
	        return "!TPButtonOnTargetStartMovingDescription!";
	    }	
	}
	@Override
	public String StandClearWarning(String button)
	{
	    try
	    {
	        String result = resource.getString("StandClearWarning");
	        // Same {button} substitution once more, on the stand-clear text.
	        result = result.replaceAll("\\{button\\}", ""+button);
	        return result;
	    } 
	    catch (Exception e)
	    {
	        return "!StandClearWarning!";
	    }	
	}
	@Override
	public String Auto()
	{
	    try
	    {
	        return resource.getString("Auto");
	    } 
	    catch (Exception e)
	    {
	        return "!Auto!";
	    }	
	}
	@Override
	public String Manual()
	{
	    try
	    {
	        return resource.getString("Manual");
	    } 
	    catch (Exception e)
	    {
	        return "!Manual!";
	    }	
	}
	@Override
	public String Play()
	{
	    try
	    {
	        return resource.getString("Play");
	    } 
	    catch (Exception e)
	    {
	        return "!Play!";
	    }	
	}
	@Override
	public String Step()
	{
	    try
	    {
	        return resource.getString("Step");
	    } 
	    catch (Exception e)
	    {
	        return "!Step!";
	    }	
	}
	@Override
	public String Continue()
	{
	    try
	    {
	        return resource.getString("Continue");
	    } 
	    catch (Exception e)
	    {
	        return "!Continue!";
	    }	
	}
	@Override
	public String NewPosition()
	{
	    try
	    {
	        return resource.getString("NewPosition");
	    } 
	    catch (Exception e)
	    {
	        return "!NewPosition!";
	    }	
	}
	@Override
	public String OK()
	{
	    try
	    {
	        return resource.getString("OK");
	    } 
	    catch (Exception e)
	    {
	        return "!OK!";
	    }	
	}
	@Override
	public String Cancel()
	{
	    try
	    {
	        return resource.getString("Cancel");
	    } 
	    catch (Exception e)
	    {
	        return "!Cancel!";
	    }	
	}
	@Override
	public String Message()
	{
	    try
	    {
	        return resource.getString("Message");
	    } 
	    catch (Exception e)
	    {
	        return "!Message!";
	    }	
	}
	@Override
	public String Error()
	{
	    try
	    {
	        return resource.getString("Error");
	    } 
	    catch (Exception e)
	    {
	        return "!Error!";
	    }	
	}
	@Override
	public String cannotAutomoveToUndefinedPosition()
	{
	    try
	    {
	        return resource.getString("cannotAutomoveToUndefinedPosition");
	    } 
	    catch (Exception e)
	    {
	        return "!cannotAutomoveToUndefinedPosition!";
	    }	
	}
	@Override
	public String unreachablePose()
	{
	    try
	    {
	        return resource.getString("Unreachable_pose");
	    } 
	    catch (Exception e)
	    {
	        return "!Unreachable_pose!";
	    }	
	}
	@Override
	public String unreachableFeature()
	{
	    try
	    {
	        return resource.getString("Unreachable_feature");
	    } 
	    catch (Exception e)
	    {
	        return "!Unreachable_feature!";
	    }	
	}
	@Override
	public String valueIsNotValid()
	{
	    try
	    {
	        return resource.getString("Value_is_not_valid");
	    } 
	    catch (Exception e)
	    {
	        return "!Value_is_not_valid!";
	    }	
	}
	@Override
	public String valueOutOfRange(double minimum,String units,double maximum)
	{
	    try
	    {
	        String result = resource.getString("valueOutOfRange");
	        // The three replacements run in order on the same string, and each placeholder must
	        // include the :double suffix exactly as written to match; Double.toString renders the
	        // numbers, e.g. minimum 0 and maximum 250 with units "mm" fill in "0.0", "mm" and
	        // "250.0".
	        result = result.replaceAll("\\{minimum\\:double\\}", ""+minimum);result = result.replaceAll("\\{units\\}", ""+units);result = result.replaceAll("\\{maximum\\:double\\}", ""+maximum);
	        return result;
	    } 
	    catch (Exception e)
	    {
	        // Reached on a missing key and also on any failure inside the replacements.
	        return "!valueOutOfRange!";
	    }	
	}
	@Override
	public String notANumber()
	{
	    try
	    {
	        return resource.getString("Not_a_Number");
	    } 
	    catch (Exception e)
	    {
	        return "!Not_a_Number!";
	    }	
	}
	@Override
	public String robotView()
	{
	    try
	    {
	        return resource.getString("Robot_View");
	    } 
	    catch (Exception e)
	    {
	        return "!Robot_View!";
	    }	
	}
	@Override
	public String moveTool()
	{
	    try
	    {
	        return resource.getString("Move_Tool");
	    } 
	    catch (Exception e)
	    {
	        return "!Move_Tool!";
	    }	
	}
	@Override
	public String moveJoints()
	{
	    try
	    {
	        return resource.getString("Move_Joints");
	    } 
	    catch (Exception e)
	    {
	        return "!Move_Joints!";
	    }	
	}
	@Override
	public String Robot()
	{
	    try
	    {
	        return resource.getString("Robot");
	    } 
	    catch (Exception e)
	    {
	        return "!Robot!";
	    }	
	}
	@Override
	public String moveRobotOutOfRestrictionZone()
	{
	    try
	    {
	        return resource.getString("moveRobotOutOfRestrictionZone");
	    } 
	    catch (Exception e)
	    {
	        return "!moveRobotOutOfRestrictionZone!";
	    }	
	}
	@Override
	public String tcpPosition()
	{
	    try
	    {
	        return resource.getString("tcpPosition");
	    } 
	    catch (Exception e)
	    {
	        return "!tcpPosition!";
	    }	
	}
	@Override
	public String tcpOrientation()
	{
	    try
	    {
	        return resource.getString("tcpOrientation");
	    } 
	    catch (Exception e)
	    {
	        return "!tcpOrientation!";
	    }	
	}
	@Override
	public String jointPositions()
	{
	    try
	    {
	        return resource.getString("Joint_Positions");
	    } 
	    catch (Exception e)
	    {
	        return "!Joint_Positions!";
	    }	
	}
	@Override
	public String rotationVectorRad()
	{
	    try
	    {
	        return resource.getString("Rotation_Vector_Rad");
	    } 
	    catch (Exception e)
	    {
	        return "!Rotation_Vector_Rad!";
	    }	
	}
	@Override
	public String rotationVectorDeg()
	{
	    try
	    {
	        return resource.getString("Rotation_Vector_Deg");
	    } 
	    catch (Exception e)
	    {
	        return "!Rotation_Vector_Deg!";
	    }	
	}
	@Override
	public String rpyRad()
	{
	    try
	    {
	        return resource.getString("RPY_Rad");
	    } 
	    catch (Exception e)
	    {
	        return "!RPY_Rad!";
	    }	
	}
	@Override
	public String rpyDeg()
	{
	    try
	    {
	        return resource.getString("RPY_Deg");
	    } 
	    catch (Exception e)
	    {
	        return "!RPY_Deg!";
	    }	
	}
	@Override
	public String eulerAngles()
	{
	    try
	    {
	        return resource.getString("Euler_angles");
	    } 
	    catch (Exception e)
	    {
	        return "!Euler_angles!";
	    }	
	}
	@Override
	public String axisAngles()
	{
	    try
	    {
	        return resource.getString("Axis_angles");
	    } 
	    catch (Exception e)
	    {
	        return "!Axis_angles!";
	    }	
	}
	@Override
	public String coordinatesAsRadiansXYZ(double rxValue,double ryValue,double rzValue)
	{
	    try
	    {
	        String result = resource.getString("coordinatesAsRadiansXYZ");
	        // The bundle entry must spell the placeholder with its pattern verbatim, as
	        // {rxValue:double:##0.0000}; DecimalFormat rounds half-even to four decimals, e.g.
	        // 1.5707963 becomes "1.5708" and 0 becomes "0.0000", and takes its decimal separator
	        // from the JVM default locale, not from the locale the bundle was loaded for.
	        String rxValueformatted = new DecimalFormat("##0.0000").format(rxValue);result = result.replaceAll("\\{rxValue\\:double\\:##0.0000\\}", ""+rxValueformatted);
	        // Same formatting and substitution for the y component, with its own placeholder name.
	        String ryValueformatted = new DecimalFormat("##0.0000").format(ryValue);result = result.replaceAll("\\{ryValue\\:double\\:##0.0000\\}", ""+ryValueformatted);
	        // Same again for the z component; a placeholder absent from the template simply leaves
	        // the text unchanged.
	        String rzValueformatted = new DecimalFormat("##0.0000").format(rzValue);result = result.replaceAll("\\{rzValue\\:double\\:##0.0000\\}", ""+rzValueformatted);
	        return result;
	    } 
	    catch (Exception e)
	    {
	        // Any failure here, in lookup or formatting, yields the marker without the values.
	        return "!coordinatesAsRadiansXYZ!";
	    }	
	}
	@Override
	public String coordinatesAsDegreesXYZ(double rxValue,double ryValue,double rzValue)
	{
	    try
	    {
	        String result = resource.getString("coordinatesAsDegreesXYZ");
	        // Same scheme with two decimals, e.g. 12.3456 becomes "12.35"; the placeholder must
	        // carry ##0.00 to match, so a template written with the radians pattern would stay
	        // unfilled.
	        String rxValueformatted = new DecimalFormat("##0.00").format(rxValue);result = result.replaceAll("\\{rxValue\\:double\\:##0.00\\}", ""+rxValueformatted);
	        String ryValueformatted = new DecimalFormat("##0.00").format(ryValue);result = result.replaceAll("\\{ryValue\\:double\\:##0.00\\}", ""+ryValueformatted);
	        String rzValueformatted = new DecimalFormat("##0.00").format(rzValue);result = result.replaceAll("\\{rzValue\\:double\\:##0.00\\}", ""+rzValueformatted);
	        return result;
	    } 
	    catch (Exception e)
	    {
	        return "!coordinatesAsDegreesXYZ!";
	    }	
	}
	@Override
	public String jointPosition()
	{
	    try
	    {
	        return resource.getString("Joint_Position");
	    } 
	    catch (Exception e)
	    {
	        return "!Joint_Position!";
	    }	
	}
	@Override
	public String toolPosition()
	{
	    try
	    {
	        return resource.getString("Tool_Position");
	    } 
	    catch (Exception e)
	    {
	        return "!Tool_Position!";
	    }	
	}
	@Override
	public String Feature()
	{
	    try
	    {
	        return resource.getString("Feature");
	    } 
	    catch (Exception e)
	    {
	        return "!Feature!";
	    }	
	}
	@Override
	public String FeatureShortName()
	{
	    try
	    {
	        return resource.getString("FeatureShortName");
	    } 
	    catch (Exception e)
	    {
	        return "!FeatureShortName!";
	    }	
	}
	@Override
	public String ActiveTCP()
	{
	    try
	    {
	        return resource.getString("ActiveTCP");
	    } 
	    catch (Exception e)
	    {
	        return "!ActiveTCP!";
	    }	
	}
	@Override
	public String joint0Name()
	{
	    try
	    {
	        return resource.getString("Joint_0_name");
	    } 
	    catch (Exception e)
	    {
	        return "!Joint_0_name!";
	    }	
	}
	@Override
	public String joint1Name()
	{
	    try
	    {
	        return resource.getString("Joint_1_name");
	    } 
	    catch (Exception e)
	    {
	        return "!Joint_1_name!";
	    }	
	}
	@Override
	public String joint2Name()
	{
	    try
	    {
	        return resource.getString("Joint_2_name");
	    } 
	    catch (Exception e)
	    {
	        return "!Joint_2_name!";
	    }	
	}
	@Override
	public String joint3Name()
	{
	    try
	    {
	        return resource.getString("Joint_3_name");
	    } 
	    catch (Exception e)
	    {
	        return "!Joint_3_name!";
	    }	
	}
	@Override
	public String joint4Name()
	{
	    try
	    {
	        return resource.getString("Joint_4_name");
	    } 
	    catch (Exception e)
	    {
	        return "!Joint_4_name!";
	    }	
	}
	@Override
	public String joint5Name()
	{
	    try
	    {
	        return resource.getString("Joint_5_name");
	    } 
	    catch (Exception e)
	    {
	        return "!Joint_5_name!";
	    }	
	}
	@Override
	public String joint6Name()
	{
	    try
	    {
	        return resource.getString("Joint_6_name");
	    } 
	    catch (Exception e)
	    {
	        return "!Joint_6_name!";
	    }	
	}
	@Override
	public String Home()
	{
	    try
	    {
	        return resource.getString("Home");
	    } 
	    catch (Exception e)
	    {
	        return "!Home!";
	    }	
	}
	@Override
	public String backdriveVerticalHtml()
	{
	    try
	    {
	        return resource.getString("Backdrive_vertical_html");
	    } 
	    catch (Exception e)
	    {
	        return "!Backdrive_vertical_html!";
	    }	
	}
	@Override
	public String Align()
	{
	    try
	    {
	        return resource.getString("Align");
	    } 
	    catch (Exception e)
	    {
	        return "!Align!";
	    }	
	}
	@Override
	public String alignedZAxis()
	{
	    try
	    {
	        return resource.getString("Aligned_z_axis");
	    } 
	    catch (Exception e)
	    {
	        return "!Aligned_z_axis!";
	    }	
	}
	
	@Override
    public String failedToActivateRealRobot()
    {
        try
        {
            // Same lookup-or-marker pattern as the getters above, for the remaining keys.
            return resource.getString("failed_to_activate_real_robot");
        } 
        catch (Exception e)
        {
            return "!failed_to_activate_real_robot!";
        }	
    }
    @Override
    public String robotIsAlreadAtThisPosition()
    {
        try
        {
            return resource.getString("Robot_is_alread_at_this_position");
        } 
        catch (Exception e)
        {
            return "!Robot_is_alread_at_this_position!";
        }	
    }
    @Override
    public String payloadUnsetWarning()
    {
        try
        {
            return resource.getString("payload_unset_warning");
        } 
        catch (Exception e)
        {
            return "!payload_unset_warning!";
        }	
    }
	
	@Deprecated // Use strong interface methods
	@Override
	public String get(String key) 
	{
		// Unlike the typed getters, the marker is built from the caller's key, e.g. a missing
		// "Foo" yields "!Foo!"; a null key makes getString throw NullPointerException, which is
		// caught as well and yields "!null!".
		try {
			return resource.getString(key);
		}catch (Exception e) {
			return "!" + key + "!";
		}
		
	}

	@Override
	public boolean contains(String key) 
	{
		// containsKey also searches parent bundles, so a key present only in the base bundle
		// counts as contained, matching what getString would find.
		return resource.containsKey(key);
	}

	@Override
	public Iterable<String> getKeys() 
	{
		// ResourceBundle.getKeys covers this bundle and its parents; the wrapper adapts the
		// returned Enumeration to the Iterable the interface promises.
		return new IterableEnumerationWrapper<>(resource.getKeys());
	}
	public TextResource getDefaultLocale()
	{
		// Builds a new instance over the root bundle, whose own getDefaultLocale returns yet
		// another instance over that same bundle.
		return new TextResourceImpl(defaultResource);
	}
}

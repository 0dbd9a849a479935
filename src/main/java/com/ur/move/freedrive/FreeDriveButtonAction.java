/*
 * Handles dashboard text commands of the form "freedrivemode <arg>": canHandleMessage tests
 * whether the input matches, and execute reads the argument and changes the freedrive-mode
 * privilege, returning a reply text. "enabled" removes this action's restrictions, and
 * "restricted" caps the level at ONLY_IN_REDUCED_MODE. Any other argument gets the failure reply.
 */
package com.ur.move.freedrive;

import com.ur.dashboardserver.DashBoardAction;
import com.ur.dashboardserver.ScriptActionDefinitionParser;
import com.ur.polyscope.security.Privileges;
import com.ur.security.Privilege;

import javax.inject.Inject;

public class FreeDriveButtonAction implements DashBoardAction
{
  public enum Setting
  {
    ENABLED,
    RESTRICTED;
    public String getSetting()
    {
      return name().toLowerCase();
    }
  }
  /**
   * Parser shared by matching and argument extraction; argument 0 is the word after
   * "freedrivemode".
   */
  private static final ScriptActionDefinitionParser FREE_DRIVE_MODE = new ScriptActionDefinitionParser("freedrivemode <arg>");

  private final Privilege<FreedriveModeAvailability> privilege;

  @Inject
  public FreeDriveButtonAction(Privileges privileges)
  {
    privilege = privileges.getPrivilege(FreedriveModeAvailability.POINT);
  }

  public boolean canHandleMessage(String input)
  {
    return FREE_DRIVE_MODE.isMatch(input);
  }

  public String execute(String input)
  {
    String setting = FREE_DRIVE_MODE.getArgument(0, input);
    try
    {
      // Case is ignored, so "Restricted" becomes RESTRICTED; an unknown word such as "off" makes
      // valueOf throw IllegalArgumentException, which is caught so control reaches the failure
      // reply.
      switch(Setting.valueOf(setting.toUpperCase()))
      {
        case ENABLED:
          return setEnabled();
        case RESTRICTED:
          return setRestricted();
      }
    }
    catch (IllegalArgumentException e)
    {
      // do nothing
    }
    return String.format("Failed to configure freedrive button.");
  }

  private String setRestricted()
  {
    // The restriction is registered with this action as its owner, so removeRestrictions(this) in
    // setEnabled undoes exactly it.
    privilege.addMaximumRestriction(this, FreedriveModeAvailability.ONLY_IN_REDUCED_MODE);
    return "Freedrive button is now only available in reduced mode.";
  }

  private String setEnabled()
  {
    privilege.removeRestrictions(this);
    return "Freedrive button is now enabled in both reduced and normal mode.";
  }

}

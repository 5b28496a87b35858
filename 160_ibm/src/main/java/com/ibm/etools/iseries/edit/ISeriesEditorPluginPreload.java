package com.ibm.etools.iseries.edit;

import com.ibm.lpex.alef.LpexPreload;
import com.ibm.lpex.core.LpexView;

import java.util.Properties;

/**
 * Pre-load the plugin.
 *
 * <p>
 * This class is pre-loaded during the LPEX parser initialization. 
 *
 *
 * @see com.ibm.etools.iseries.edit.IISeriesEditorConstants
 */
public class ISeriesEditorPluginPreload
       implements LpexPreload, IISeriesEditorConstants
{
  // Define the component identification.
  public static final String copyright =
    "(c) Copyright IBM Corporation 2002, 2003.";
  
  /**
   * Initialize the plugin.
   */
  public void preload()
  {
    // Get property file for constant definitions and add them to the
    // install profile (the install profile is always first queried).
    Properties properties = IBMiEditPlugin.loadProperties ("ISeriesEditorPreload");
    // The install profile is queried before other profiles, so constants loaded here take
    // precedence over the same names defined elsewhere.
    LpexView.extendInstallProfile(properties);
    //---------------
    // Set 'update profile' commands for SE section
    // Get user commands
    String newUserCommands =
        "editISeriesMember com.ibm.etools.iseries.edit.commands.EditISeriesMemberCommand" +
       " browseISeriesMember com.ibm.etools.iseries.edit.commands.BrowseISeriesMemberCommand" +
       " runISeriesCommand com.ibm.etools.iseries.edit.commands.RunISeriesCommandCommand" +
       " nesting com.ibm.etools.iseries.edit.commands.ShowNestingCommand";
    String userCommands = LpexView.globalQuery(
                                "current.updateProfile.userCommands");
    // With no user commands set yet, these commands become the whole default list.
    if (userCommands == null) {
      LpexView.doGlobalCommand(
                          "set default.updateProfile.userCommands " +
                          newUserCommands);
    }
    else if (userCommands.indexOf (newUserCommands) < 0) {
      // Ours are put in front of any existing commands. The indexOf check stops repeated preloads
      // from adding them twice, but it only matches when all of them appear together with this exact
      // order and spacing.
      LpexView.doGlobalCommand(
                          "set default.updateProfile.userCommands " +
                          newUserCommands + " " +
                          userCommands);
    }
  }
}

// Stand-in for the LPEX editor's LpexCommand (outside product, not on any registry): only the members this program calls.
package com.ibm.lpex.core;

/**
 * A command of an LpexView, defined with {@link LpexView#defineCommand}, or a user command named in
 * "updateProfile.userCommands".
 */
public interface LpexCommand
{
  /**
   * Runs the command in the given view.
   * @param parameters the text after the command's name
   * @return false when the command failed or its parameters are not valid
   */
  boolean doCommand(LpexView lpexView, String parameters);
}

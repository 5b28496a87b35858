/*
 * Handles the LPEX "nesting" command, which turns the Nester display on or off for a view. With
 * "off" the command uninstalls it, with "?" it shows the syntax, and with an empty parameter or
 * "on" it installs it. Any other word is reported as invalid and returns false.
 */
package com.ibm.etools.iseries.edit.commands;

import com.ibm.lpex.core.LpexCommand;
import com.ibm.lpex.core.LpexView;

public class ShowNestingCommand implements LpexCommand {
    public static final String copyright = "\u00a9 " + //$NON-NLS-1$
        "Copyright IBM Corporation 2002, 2006."; //$NON-NLS-1$

    @Override
	public boolean doCommand(LpexView view, String parm) {

        // With no view nothing is done and the result is still true.
        if (view != null) {
            parm = parm.trim();
            if (parm.length() != 0) {
                if ("off".equals(parm)) {
                    Nester.uninstall(view);
                    return true;
                } else if ("?".equals(parm)) {
                    view.doCommand("set messageText Syntax: nesting [on | off]");
                    return true;
                } else if (!"on".equals(parm)){
                    view.doCommand("set messageText " + parm + " is not a valid parameter for the \"nesting\" command."); //$NON-NLS-1$
                    return false;
                }
            }
            // Reached for both "on" and an empty parameter.
            Nester.install(view);
        }
        return true;
    }

}

/*
 * Opens the launch configurations dialog on the code coverage launch group named by the identifier
 * passed up.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.launch;

import org.eclipse.debug.ui.actions.OpenLaunchDialogAction;

public class CodeCoverageConfigurations extends OpenLaunchDialogAction {

    public CodeCoverageConfigurations() {
        super("com.ibm.debug.launch.pdt.coverage"); //$NON-NLS-1$
    }
}

/*
 * Menu action that lists the launch shortcuts registered for the code coverage launch group.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.launch;

import org.eclipse.debug.ui.actions.LaunchShortcutsAction;

public class CodeCoverageAsAction extends LaunchShortcutsAction {

    public CodeCoverageAsAction() {
        super("com.ibm.debug.launch.pdt.coverage"); //$NON-NLS-1$
    }
}

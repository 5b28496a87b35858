package com.ibm.debug.pdt.codecoverage.ui.internal.launch;

import org.eclipse.debug.ui.actions.AbstractLaunchHistoryAction;

/**
 * Action to show the categorized history
 */
public class CodeCoverageHistoryMenuAction extends AbstractLaunchHistoryAction {

    public CodeCoverageHistoryMenuAction() {
        // Lists history from the same coverage launch group as the toolbar action.
        super("com.ibm.debug.launch.pdt.coverage"); //$NON-NLS-1$
    }
}

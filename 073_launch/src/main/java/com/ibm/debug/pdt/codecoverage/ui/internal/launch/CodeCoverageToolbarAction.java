/*
 * Builds the toolbar tooltip for the code coverage launch group from the name of the last launched
 * configuration, read through getLastLaunch.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.launch;

import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.ui.actions.AbstractLaunchToolbarAction;
import org.eclipse.osgi.util.NLS;

/**
 * Action to re-launch the last launched configuration
 */
public class CodeCoverageToolbarAction extends AbstractLaunchToolbarAction {

    public CodeCoverageToolbarAction() {
        super("com.ibm.debug.launch.pdt.coverage"); //$NON-NLS-1$
    }

    protected String getTooltipText() {
        // Starts empty so that, with no earlier launch, the one-argument tooltip form is chosen.
        String config_name = ""; //$NON-NLS-1$
        ILaunchConfiguration conf = getLastLaunch();
        if (conf != null) {
            config_name = conf.getName();
        }
        String locName = Labels.CodeCoverageLastAction_1;
        // A name made only of whitespace counts as missing, so a configuration named "  " gets the
        // tooltip without a name.
        if ((config_name != null) && (config_name.trim().length() > 0)) {
            return NLS.bind(Labels.CodeCoverageHistoryAction_0, locName, config_name);
        } else {
            return NLS.bind(Labels.CodeCoverageHistoryAction_0, locName);
        }
    }

    protected void updateTooltip() {
        getAction().setToolTipText(getTooltipText());
    }
}

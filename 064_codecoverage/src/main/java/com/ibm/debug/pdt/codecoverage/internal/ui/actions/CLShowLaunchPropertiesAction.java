/*
 * Opens a properties dialog for the launch supplied by the base action, parented on the shell
 * given at construction. Nothing opens when no launch is available.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.actions;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.dialog.CLLaunchPropertiesDialog;

import org.eclipse.swt.widgets.Shell;

public class CLShowLaunchPropertiesAction extends AbstractLaunchAction {

	private Shell fShell;

	public CLShowLaunchPropertiesAction(Shell shell) {
		super(Labels.CoverageLaunchHistoryView_properties_action);
		setToolTipText(Labels.CoverageLaunchHistoryView_properties_tooltip);
		fShell = shell;
	}



	public void run() {

			CLCoverageLaunch launch = getLauch();
			if (launch != null) {
				CLLaunchPropertiesDialog dialog = new CLLaunchPropertiesDialog(fShell, launch);
				// The dialog's return code is ignored, and this action changes nothing itself.
				dialog.open();
			}

	}

}

package com.ibm.pdtools.bjfd.ui.wizards;

import com.ibm.pdtools.bjfd.ui.actions.LogManager;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;

import org.eclipse.jface.wizard.Wizard;

/**
 * The debug session wizard: the JCL data set (page 1), then the session type, invocation method
 * and job step of the JCL fetched from the host (page 3).
 */
public class DebugSessionWizard extends Wizard {

	private final DebugSessionWizardFields fields = new DebugSessionWizardFields();

	public DebugSessionWizard() {
		setWindowTitle(BJFDUIMessages.PREPARE_START_DEBUG);
		setNeedsProgressMonitor(false);
	}

	@Override
	public void addPages() {
		addPage(new DebugSessionWizardPage1(fields));
		addPage(new DebugSessionWizardPage3(fields));
	}

	public DebugSessionWizardFields getFields() {
		return fields;
	}

	@Override
	public boolean performFinish() {
		LogManager.info("debug session prepared: " + fields.getDataSetName() + " " + fields.getMemberName() //$NON-NLS-1$ //$NON-NLS-2$
				+ " session " + fields.getSessionType() + " invocation " + fields.getInvMethod()); //$NON-NLS-1$ //$NON-NLS-2$
		return true;
	}
}

/*
 * Action that ties a debug target to the load breakpoint wizard. The constructor passes the target
 * up, reads the help context from a resource key and sets a fixed action id.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.dialogs.LoadBPWizard;

import org.eclipse.jface.wizard.Wizard;

/**
 * Opens the load breakpoint wizard for the given debug target.
 */
public class AddLoadBreakpointAction extends AbstractOpenWizardAction
{
	/**
	 * Help context read once in the constructor and returned as is.
	 */
	private String fHelpContextId;

	public AddLoadBreakpointAction(PDTDebugTarget dt)
	{
		super(dt);
		fHelpContextId = PICLUtils.getHelpResourceString("add_load_breakpoint_action"); //$NON-NLS-1$
		setId("com.ibm.debug.pdt.internal.ui.actions.AddLoadBreakpointAction"); //$NON-NLS-1$
	}

	protected Wizard createWizard(PDTDebugTarget dt)
	{
		return new LoadBPWizard(dt);
	}

	protected String getHelpContextId()
	{
		return fHelpContextId;
	}
}

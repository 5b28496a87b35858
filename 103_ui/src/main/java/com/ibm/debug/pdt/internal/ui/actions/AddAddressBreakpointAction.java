/*
 * Action that ties a debug target to the address breakpoint wizard. The constructor passes the
 * target up, reads the help context from a resource key once, and sets a fixed action id.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.dialogs.AddressBPWizard;

import org.eclipse.jface.wizard.Wizard;

/**
 * Opens the address breakpoint wizard for the given debug target.
 */
public class AddAddressBreakpointAction extends AbstractOpenWizardAction
{
	/**
	 * Help context read once in the constructor and returned as is by getHelpContextId.
	 */
	private String fHelpContextId;

	public AddAddressBreakpointAction(PDTDebugTarget dt)
	{
		super(dt);
		fHelpContextId = PICLUtils.getHelpResourceString("add_address_breakpoint_action"); //$NON-NLS-1$
		setId("com.ibm.debug.pdt.internal.ui.actions.AddAddressBreakpointAction"); //$NON-NLS-1$
	}

	protected Wizard createWizard(PDTDebugTarget dt)
	{
		return new AddressBPWizard(dt);
	}

	protected String getHelpContextId()
	{
		return fHelpContextId;
	}
}

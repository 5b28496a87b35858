/*
 * Action that ties a debug target to the line breakpoint wizard. The constructor passes the target
 * up, reads the help context from a resource key and sets a fixed action id.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.dialogs.LineBPWizard;

import org.eclipse.jface.wizard.Wizard;

/**
 * Opens the line breakpoint wizard for the given debug target.
 */
public class AddLineBreakpointAction extends AbstractOpenWizardAction
{
	/**
	 * Help context read once in the constructor and returned as is.
	 */
	private String fHelpContextId;

	public AddLineBreakpointAction(PDTDebugTarget dt)
	{
		super(dt);
		fHelpContextId = PICLUtils.getHelpResourceString("add_line_breakpoint_action"); //$NON-NLS-1$
		setId("com.ibm.debug.pdt.internal.ui.actions.AddLineBreakpointAction"); //$NON-NLS-1$
	}

	protected Wizard createWizard(PDTDebugTarget dt)
	{
		return new LineBPWizard(dt);
	}

	protected String getHelpContextId()
	{
		return fHelpContextId;
	}
}

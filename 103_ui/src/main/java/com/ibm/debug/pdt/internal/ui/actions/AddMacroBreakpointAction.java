/*
 * Action that ties a debug target to the macro breakpoint wizard. The constructor passes the
 * target up, reads the help context from a resource key and sets a fixed action id.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.dialogs.MacroBreakpointWizard;

import org.eclipse.jface.wizard.Wizard;

/**
 * Opens the macro breakpoint wizard for the given debug target.
 */
public class AddMacroBreakpointAction extends AbstractOpenWizardAction
{
	/**
	 * Help context read once in the constructor and returned as is by getHelpContextId.
	 */
	private String fHelpContextId;

	public AddMacroBreakpointAction(PDTDebugTarget dt)
	{
		super(dt);
		fHelpContextId = PICLUtils.getHelpResourceString("add_macro_breakpoint_action"); //$NON-NLS-1$
		setId("com.ibm.debug.pdt.internal.ui.actions.AddMacroBreakpointAction"); //$NON-NLS-1$
	}

	protected Wizard createWizard(PDTDebugTarget dt)
	{
		return new MacroBreakpointWizard(dt);
	}

	protected String getHelpContextId()
	{
		return fHelpContextId;
	}
}

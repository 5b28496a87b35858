/*
 * Action that ties a debug target to the occurrence breakpoint wizard. The constructor passes the
 * target up, reads the help context from a resource key and sets a fixed action id.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.dialogs.OccurrenceBPWizard;

import org.eclipse.jface.wizard.Wizard;

/**
 * Opens the occurrence breakpoint wizard for the given debug target.
 */
public class AddOccurrenceBreakpointAction extends AbstractOpenWizardAction
{
	/**
	 * Help context read once in the constructor and returned as is by getHelpContextId.
	 */
	private String fHelpContextId;

	public AddOccurrenceBreakpointAction(PDTDebugTarget dt)
	{
		super(dt);
		fHelpContextId = PICLUtils.getHelpResourceString("add_occurrence_breakpoint_action"); //$NON-NLS-1$
		setId("com.ibm.debug.pdt.internal.ui.actions.AddOccurrenceBreakpointAction"); //$NON-NLS-1$
	}

	protected Wizard createWizard(PDTDebugTarget dt)
	{
		return new OccurrenceBPWizard(dt);
	}

	protected String getHelpContextId()
	{
		return fHelpContextId;
	}
}

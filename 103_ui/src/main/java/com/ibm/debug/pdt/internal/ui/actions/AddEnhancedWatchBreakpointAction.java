/*
 * Action that ties a debug target to the enhanced watch breakpoint wizard. Its help context comes
 * from the watch breakpoint resource key, not an enhanced one, and its action id is fixed in the
 * constructor.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.dialogs.EnhancedWatchBPWizard;

import org.eclipse.jface.wizard.Wizard;

/**
 * Opens the enhanced watch breakpoint wizard for the given debug target.
 */
public class AddEnhancedWatchBreakpointAction extends AbstractOpenWizardAction
{
	/**
	 * Resolved once at construction, so later changes to the resource are not seen.
	 */
	private String fHelpContextId;

	public AddEnhancedWatchBreakpointAction(PDTDebugTarget dt)
	{
		super(dt);
		fHelpContextId = PICLUtils.getHelpResourceString("add_watch_breakpoint_action"); //$NON-NLS-1$
		setId("com.ibm.debug.pdt.internal.ui.actions.AddEnhancedWatchBreakpointAction"); //$NON-NLS-1$
	}

	protected Wizard createWizard(PDTDebugTarget dt)
	{
		return new EnhancedWatchBPWizard(dt);
	}

	protected String getHelpContextId()
	{
		return fHelpContextId;
	}
}

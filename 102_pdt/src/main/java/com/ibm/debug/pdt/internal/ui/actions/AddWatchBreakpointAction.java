/*
 * Supplies its open-wizard base class with a WatchBPWizard for the given debug target. It also
 * fixes the action id and returns a help context id that is looked up once, in the constructor.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.dialogs.WatchBPWizard;

import org.eclipse.jface.wizard.Wizard;

public class AddWatchBreakpointAction extends AbstractOpenWizardAction
{
	private String		     fHelpContextId;

	public AddWatchBreakpointAction(PDTDebugTarget dt)
	{
		super(dt);
		fHelpContextId = PICLUtils.getHelpResourceString("add_watch_breakpoint_action"); //$NON-NLS-1$
		setId("com.ibm.debug.pdt.internal.ui.actions.AddWatchBreakpointAction"); //$NON-NLS-1$
	}

	protected Wizard createWizard(PDTDebugTarget dt)
	{
		return new WatchBPWizard(dt);
	}

	public String getHelpContextId()
	{
		return fHelpContextId;
	}
}

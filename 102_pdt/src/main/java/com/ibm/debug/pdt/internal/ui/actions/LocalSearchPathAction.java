/*
 * Action that opens the source search path dialog for a debug target. It is enabled only if the
 * target was accepting requests when the action was built. It can mirror its label, enabled state
 * and help onto a second, delegated action.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.dialogs.SourceSearchPathDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.ui.PlatformUI;

/**
 * Action which will bring up the source path mapping panel.
 * 
 * 
 */
public class LocalSearchPathAction extends Action
{
	private PDTDebugTarget fDebugTarget;
	
	private IAction fDelegatedAction = null;
	
	public LocalSearchPathAction(IAction delegatedAction, PDTDebugTarget debugTarget)
	{
		super(PICLLabels.DebugTargetOptions_searchPath_label2);

		fDelegatedAction = delegatedAction;
		fDebugTarget = debugTarget;
		setEnabled(fDebugTarget.isAcceptingRequests());

		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("source_search_path_action")); //$NON-NLS-1$
	
		if (fDelegatedAction != null)
		{
			// The delegated action copies text, enablement and help only once, here; later changes
			// to this action are not carried over to it.
			fDelegatedAction.setText(getText());
			fDelegatedAction.setEnabled(isEnabled());
			PlatformUI.getWorkbench().getHelpSystem().setHelp(fDelegatedAction, PICLUtils.getHelpResourceString("source_search_path_action")); //$NON-NLS-1$
		}
	}

	public void run()
	{
		SourceSearchPathDialog ssp = new SourceSearchPathDialog(CommonUtils.getShell(), fDebugTarget);
		ssp.open();
	}
}

/*
 * Editor action that opens a watch breakpoint wizard for the plugin's current debug target. It
 * picks EnhancedWatchBPWizard when the target supports enhanced watchpoints and WatchBPWizard
 * otherwise, and shows either one through runWizard in a DebugWizardDialog parented on the common
 * shell.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.dialogs.BreakpointWizard;
import com.ibm.debug.pdt.internal.ui.dialogs.DebugWizardDialog;
import com.ibm.debug.pdt.internal.ui.dialogs.EnhancedWatchBPWizard;
import com.ibm.debug.pdt.internal.ui.dialogs.WatchBPWizard;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.texteditor.IUpdate;

public class AddEditorWatchBreakpointAction extends Action implements IUpdate 
{

	public AddEditorWatchBreakpointAction()
	{
		super(PICLLabels.AddWatchBreakpointAction_label);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("add_watch_breakpoint_action")); //$NON-NLS-1$		
	}
  
	/**
	 * @see org.eclipse.jface.action.IAction#run()
	 */
	public void run() 
	{ 
		PDTDebugTarget tgt = PICLDebugPlugin.getCurrentPDTDebugTarget();
		// With no current target, or a terminated one, the action silently does nothing.
		if (tgt != null && !tgt.isTerminated())
		{
			if(tgt.supportsEnhancedWatchpointBreakpoints())
			{
				EnhancedWatchBPWizard wizard = new EnhancedWatchBPWizard(tgt);
				runWizard(wizard);
			}
			else
			{
				WatchBPWizard wizard = new WatchBPWizard(tgt);
				runWizard(wizard);
			}	
		}
   }
	
	private void runWizard(BreakpointWizard wizard) 
	{
		// 	Pulls up the wizard dialog
		if (wizard == null)
			return;

		DebugWizardDialog dialog = new DebugWizardDialog(CommonUtils.getShell(), wizard);
	
		dialog.create();
		dialog.open();
	}
	
	public void update() 
	{
		// Registers the same help context as the constructor, so update refreshes only the help
		// binding and never changes enablement.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("add_watch_breakpoint_action")); //$NON-NLS-1$
	}
}

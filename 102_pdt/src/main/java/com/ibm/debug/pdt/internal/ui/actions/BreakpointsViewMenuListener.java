/*
 * Rebuilds the breakpoints view context menu each time it opens. It inserts an Add Breakpoint
 * submenu after the empty breakpoint group, then puts an edit action after that submenu depending
 * on the selected breakpoint. The submenu then gets one wizard action for each breakpoint kind the
 * current target supports. Most entries are enabled only when a target exists, accepts requests
 * and is not terminated.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.core.breakpoints.PICLSourceLineBreakpoint;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.PlatformUI;

public class BreakpointsViewMenuListener implements IMenuListener
{
	public void menuAboutToShow(IMenuManager menuManager)
	{
		PDTDebugTarget dt  = PICLDebugPlugin.getCurrentPDTDebugTarget();
		// ena is false for a null, busy or terminated target and sets the enabled state of the
		// wizard actions and most edit actions.
		boolean       ena = (dt != null && dt.isAcceptingRequests() && !dt.isTerminated());
		String 		  id  = "com.ibm.debug.pdt.internal.ui.actions.AddBreakpoint"; //$NON-NLS-1$
		MenuManager   mgr = new MenuManager(PICLLabels.AddBP_label, id);
		// The submenu is inserted even when there is no target, in which case it stays empty.
		menuManager.insertAfter("emptyBreakpointGroup", mgr); //$NON-NLS-1$

		//Retrieve the currently selected BP
		ISelection selection = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService().getSelection(IDebugUIConstants.ID_BREAKPOINT_VIEW);

		//Enable the Properties action unless an unsupported breakpoint type is selected
		if (selection instanceof TreeSelection)
		{
			Object obj = ((TreeSelection) selection).getFirstElement();
			// A source line breakpoint gets an edit action that is enabled whatever the target's
			// state. Other selections get one only when the target supports modifying breakpoints,
			// enabled per ena; otherwise there is no edit action.
			if (obj instanceof PICLSourceLineBreakpoint)
			{
				EditBreakpointAction editBPAction = new EditBreakpointAction(true);
				menuManager.insertAfter(id, editBPAction); // Add it after add breakpoints
			}
			else if (dt != null && dt.supportsModifyingBreakpoints())
			{
				EditBreakpointAction editBPAction = new EditBreakpointAction(ena);
				menuManager.insertAfter(id, editBPAction); // Add it after add breakpoints
			}
		}

		// The edit action check above runs first, so it still applies when there is no target.
		if (dt == null)	return;

		AbstractOpenWizardAction action = null;

 		if (dt.supportsBrkptType("com.ibm.debug.pdt.core.PICLAddressBreakpoint")) //$NON-NLS-1$
		{
			action = new AddAddressBreakpointAction(dt);
			action = setupAction(action, PICLLabels.AddressBPAction_label, ena, dt);
			mgr.add(action);
		}

		if (dt.supportsBrkptType("com.ibm.debug.pdt.core.PICLEntryBreakpoint")) //$NON-NLS-1$
		{
			action = new AddEntryBreakpointAction(dt);
			action = setupAction(action, PICLLabels.EntryBPAction_label, ena, dt);
			mgr.add(action);
		}

		if (dt.supportsBrkptType("com.ibm.debug.pdt.core.PICLLineBreakpoint")) //$NON-NLS-1$
		{
			action = new AddLineBreakpointAction(dt);
			action = setupAction(action, PICLLabels.LineBPAction_label, ena, dt);
			mgr.add(action);
		}

		if (dt.supportsBrkptType("com.ibm.debug.pdt.core.PICLLoadBreakpoint")) //$NON-NLS-1$
		{
			action = new AddLoadBreakpointAction(dt);
			action = setupAction(action, PICLLabels.LoadBPAction_label, ena, dt);
			mgr.add(action);
		}

		if (dt.supportsBrkptType("com.ibm.debug.pdt.core.PICLOccurrenceBreakpoint")) //$NON-NLS-1$
		{
			action = new AddOccurrenceBreakpointAction(dt);
			action = setupAction(action, PICLLabels.OccurrenceBPAction_label, ena, dt);
			mgr.add(action);
		}

		if (dt.supportsMacroBreakpoints())
		{
			action = new AddMacroBreakpointAction(dt);
			action = setupAction(action, PICLLabels.MacroBPAction_label, ena, dt);
			mgr.add(action);
		}

		// Enhanced watch breakpoints take priority over change-address ones, so the menu shows at
		// most one watch entry, under the same label.
		if (dt.supportsEnhancedWatchpointBreakpoints())
		{
			action = new AddEnhancedWatchBreakpointAction(dt);
			action = setupAction(action, PICLLabels.WatchBPAction_label, ena, dt);
			mgr.add(action);
		}
		else if (dt.supportsChangeAddrBreakpoints())
		{
			action = new AddWatchBreakpointAction(dt);
			action = setupAction(action, PICLLabels.WatchBPAction_label, ena, dt);
			mgr.add(action);
		}

		boolean supportsDate  = dt.supportsDateBreakpoints();
		boolean stopAtAllEntry = dt.supportsEntryAutoSet();

		// The separator is added only when at least one of the two toggles follows it.
		if (supportsDate || stopAtAllEntry)
		{
			mgr.add(new Separator());
			if (supportsDate)
			{
				// null is passed because no contributed action mirrors this menu entry.
				DateBreakpointAction dateBkptAction = new DateBreakpointAction(null, dt);
				mgr.add(dateBkptAction);
			}

			if (stopAtAllEntry)
			{
				// If the entry action cannot be built, the error is logged and the rest of the
				// menu is kept.
				try
				{
					SpecialBreakpointActionDelegate stopAtAllEntryAction = new SpecialBreakpointActionDelegate(dt, ena);
					mgr.add(stopAtAllEntryAction);
				}
				catch (Exception e)
				{
					PICLUtils.logError(e);
				}
			}
		}
	}

	/**
	 * The label is set before updateHelpAndLabel runs, so any label change that call makes wins.
	 * The same instance is returned.
	 */
	private AbstractOpenWizardAction setupAction(AbstractOpenWizardAction action, String name, boolean enabled, PDTDebugTarget dt)
	{
		action.setText(name);
		action.setEnabled(enabled);
		action.updateHelpAndLabel(dt);
		return action;
	}
}

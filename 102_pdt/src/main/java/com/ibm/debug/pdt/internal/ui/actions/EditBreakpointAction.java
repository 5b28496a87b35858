/*
 * Opens an edit wizard for the single breakpoint selected in the Breakpoint view.
 * updateEnabledState decides whether the selection can be edited; if it can, it enables the action
 * and stores the breakpoint in fSelectedBP, which is the only state run uses. run asks
 * createWizard for a wizard that matches the breakpoint's kind. For PICL breakpoints, openWizard
 * goes further by the model breakpoint's type. The chosen wizard is shown in a WizardDialog on the
 * active window's shell.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.common.GenericLineBreakpoint;
import com.ibm.debug.pdt.core.breakpoints.PICLBreakpoint;
import com.ibm.debug.pdt.core.breakpoints.PICLSourceLineBreakpoint;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.AddressBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Breakpoint;
import com.ibm.debug.pdt.internal.core.model.EnhancedWatchpoint;
import com.ibm.debug.pdt.internal.core.model.EntryBreakpoint;
import com.ibm.debug.pdt.internal.core.model.LineBreakpoint;
import com.ibm.debug.pdt.internal.core.model.MacroBreakpoint;
import com.ibm.debug.pdt.internal.core.model.ModuleLoadBreakpoint;
import com.ibm.debug.pdt.internal.core.model.OccurrenceBreakpoint;
import com.ibm.debug.pdt.internal.core.model.Watchpoint;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.dialogs.AddressBPWizard;
import com.ibm.debug.pdt.internal.ui.dialogs.EnhancedWatchBPWizard;
import com.ibm.debug.pdt.internal.ui.dialogs.EntryBPWizard;
import com.ibm.debug.pdt.internal.ui.dialogs.GenericLineBPWizard;
import com.ibm.debug.pdt.internal.ui.dialogs.LineBPWizard;
import com.ibm.debug.pdt.internal.ui.dialogs.LoadBPWizard;
import com.ibm.debug.pdt.internal.ui.dialogs.MacroBreakpointWizard;
import com.ibm.debug.pdt.internal.ui.dialogs.OccurrenceBPWizard;
import com.ibm.debug.pdt.internal.ui.dialogs.SourceLineBPWizard;
import com.ibm.debug.pdt.internal.ui.dialogs.WatchBPWizard;

import org.eclipse.debug.core.model.IBreakpoint;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * EditBreakpointAction is the action class for Edit Breakpoints menu item.
 */
public class EditBreakpointAction extends Action
{
	IWorkbenchPage p;

	// Currently selected breakpoint in Breakpoint view when bringing up action
	// sub-menu
	private IBreakpoint fSelectedBP = null;

	/**
	 * When enabled is true, the current Breakpoint view selection is read right away to set the
	 * initial state.
	 */
	public EditBreakpointAction(boolean enabled)
	{
		super();
		setId("com.ibm.debug.pdt.internal.ui.actions.EditBreakpointAction");
		setText(PICLLabels.EditBreakpointAction_label);
		// The action starts disabled; only updateEnabledState turns it on.
		setEnabled(false);
		PlatformUI
					.getWorkbench().getHelpSystem()
					.setHelp(this, PICLUtils.getHelpResourceString("edit_breakpoint_action")); //$NON-NLS-1$
		// With no active workbench window, getActiveWorkbenchWindow yields null and the call on it
		// throws. The catch leaves the action disabled.
		try {
			// enable the edit action if there is a suitable selection in the Breakpoint view
			if (enabled) {
				ISelection selection = PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getSelectionService()
					.getSelection("org.eclipse.debug.ui.BreakpointView"); //$NON-NLS-1$
				updateEnabledState(selection);
			}
		} catch (NullPointerException e) {
			// no active workbench window
		}
	}

	private Wizard createWizard()
	{
		if (fSelectedBP instanceof PICLBreakpoint)
		{
			PDTDebugTarget pdt = ((PICLBreakpoint) fSelectedBP)
					.getDebugTarget();
			// No wizard is built when the target is missing, terminated or not accepting requests,
			// so run then shows nothing.
			if (pdt == null || pdt.isTerminated()
					|| !pdt.isAcceptingRequests())
			{ return null; }

			Breakpoint breakpoint = ((PICLBreakpoint) fSelectedBP)
					.getModelBreakpoint();
			return openWizard(pdt, breakpoint);
		}
		else if (fSelectedBP instanceof PICLSourceLineBreakpoint)
		{
			return new SourceLineBPWizard(
					(PICLSourceLineBreakpoint) fSelectedBP);
		}
		else if (fSelectedBP instanceof GenericLineBreakpoint)
		{
			return new GenericLineBPWizard((GenericLineBreakpoint) fSelectedBP);
		}
		return null;
	}

	/**
	 * Creates the breakpoint wizard for the given debug target and breakpoint.
	 * @param debugTarget
	 *            Debug target associated with the breakpoint
	 * @param breakpoint
	 *            Breakpoint to edit
	 */
	private Wizard openWizard(PDTDebugTarget debugTarget, Breakpoint breakpoint)
	{
		// The first matching instanceof decides the wizard. EnhancedWatchpoint is tested before
		// Watchpoint, so a breakpoint that is both gets the enhanced wizard.
		if (breakpoint instanceof LineBreakpoint)
		{
			return new LineBPWizard(debugTarget, (LineBreakpoint) breakpoint);
		}
		else if (breakpoint instanceof MacroBreakpoint)
		{
			return new MacroBreakpointWizard(debugTarget,
					(MacroBreakpoint) breakpoint);
		}
		else if (breakpoint instanceof EntryBreakpoint)
		{
			return new EntryBPWizard(debugTarget, (EntryBreakpoint) breakpoint);
		}
		else if (breakpoint instanceof EnhancedWatchpoint)
		{

			return new EnhancedWatchBPWizard(debugTarget,
					(EnhancedWatchpoint) breakpoint);
		}
		else if (breakpoint instanceof Watchpoint)
		{
			return new WatchBPWizard(debugTarget, (Watchpoint) breakpoint);
		}
		else if (breakpoint instanceof ModuleLoadBreakpoint)
		{
			return new LoadBPWizard(debugTarget,
					(ModuleLoadBreakpoint) breakpoint);
		}
		else if (breakpoint instanceof OccurrenceBreakpoint)
		{
			return new OccurrenceBPWizard(debugTarget,
					(OccurrenceBreakpoint) breakpoint);
		}
		else if (breakpoint instanceof AddressBreakpoint)
		{
			return new AddressBPWizard(debugTarget,
					(AddressBreakpoint) breakpoint);
		}
		// Model breakpoint types not listed above get no wizard.
		return null;
	}

	/**
	 * This method only ever enables the action and sets fSelectedBP. For an empty, multiple or
	 * non-editable selection it returns without changing either one, so the earlier state remains.
	 */
	public void updateEnabledState(ISelection selection) {
		if (selection == null || selection.isEmpty()) {
    		return;
		}
    	// only a single selected breakpoint can be edited
    	if (selection instanceof IStructuredSelection && ((IStructuredSelection)selection).size() > 1) {
    		return;
    	}
    	
		Object element = ((IStructuredSelection) selection).getFirstElement();
		if (element instanceof GenericLineBreakpoint)
		{
			setEnabled(true);
			fSelectedBP = (GenericLineBreakpoint) element;
			return;
		} 
		if (!(element instanceof PICLBreakpoint)) {
			return;
		}
		PICLBreakpoint piclBP = (PICLBreakpoint) element;

		try
		{
			// A read-only check that throws is treated the same as read-only: the breakpoint is
			// not editable.
			if (piclBP.isReadOnly()) 
			{
				return; // read only breakpoint cannot be edited.
			}
		}
		catch (Exception e)
		{
			return;
		}
		// All good: set this action enabled (disabled by default) and save the selected breakpoint for run() 
		setEnabled(true);
		fSelectedBP = (PICLBreakpoint) element;
		
	}

	@Override
	public void run() {
		if (fSelectedBP == null) {
			return;
		}
		// The wizard can be null for an unusable target or an unsupported breakpoint type, and
		// then no dialog opens.
		Wizard wizard = createWizard();
		if (wizard != null) {
			IWorkbenchWindow window = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();
			WizardDialog dialog = new WizardDialog(window.getShell(), wizard);
			// create builds the dialog's controls before open shows it.
			dialog.create();
			dialog.open();
		}
   	}
	
}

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
import com.ibm.debug.pdt.internal.ui.dialogs.DebugWizardDialog;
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
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * This class is the action used for editing a breakpoint.
 */
public class EditBreakpointAction extends Action
{
  /**
   * This is set only by updateEnabledState, and only for a selection that passed its checks.
   */
  private IBreakpoint fSelectedBP = null;

  /**
   * The action starts disabled. The enabled argument only decides whether the selection is
   * examined, so false keeps the action disabled.
   */
  public EditBreakpointAction(boolean enabled)
  {
    this.setId("com.ibm.debug.pdt.internal.ui.actions.EditBreakpointAction");
    this.setText(PICLLabels.EditBreakpointAction_label);
    this.setEnabled(false);
    PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("edit_breakpoint_action"));

    try
    {
      if (enabled)
      {
        // only enable the edit option if the selected breakpoint is "ours"
        ISelection selection =
              PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService().getSelection("org.eclipse.debug.ui.BreakpointView");
        updateEnabledState(selection);
      }
    }
    catch(NullPointerException npe)
    {
    }
  }

  /**
   * This method returns the wizard to use for editing
   * the breakpoint.
   *
   * @return Wizard
   */
  private Wizard createWizard()
  {
    // A PICL breakpoint gets a wizard only while its target exists, is not terminated and accepts
    // requests. Otherwise null is returned and run does nothing.
    if (fSelectedBP instanceof PICLBreakpoint)
    {
      PDTDebugTarget pdt = ((PICLBreakpoint)fSelectedBP).getDebugTarget();
      if ((pdt != null) &&
          !pdt.isTerminated() &&
          pdt.isAcceptingRequests())
      {
        Breakpoint breakpoint = ((PICLBreakpoint)fSelectedBP).getModelBreakpoint();
        return openWizard(pdt, breakpoint);
      }
    }
    else if (fSelectedBP instanceof PICLSourceLineBreakpoint) {
      return new SourceLineBPWizard((PICLSourceLineBreakpoint)fSelectedBP);
    }
    else if (fSelectedBP instanceof GenericLineBreakpoint) {
      return new GenericLineBPWizard((GenericLineBreakpoint)fSelectedBP);
    }

    return null;
  }

  /**
   * This method opens the corresponding wizard for the
   * breakpoint type that was selected.
   *
   * @param debugTarget is the current debug target.
   * @param breakpoint is the selected breakpoint.
   * @return Wizard the wizard, or null if the breakpoint type is not handled.
   */
  private Wizard openWizard(PDTDebugTarget debugTarget, Breakpoint breakpoint)
  {
    // handle line breakpoints first
    if (breakpoint instanceof LineBreakpoint)
    {
      return new LineBPWizard(debugTarget, (LineBreakpoint)breakpoint);
    }

    // macro breakpoints are checked before entry breakpoints
    if (breakpoint instanceof MacroBreakpoint)
    {
      return new MacroBreakpointWizard(debugTarget, (MacroBreakpoint)breakpoint);
    }

    // handle entry breakpoints next
    if (breakpoint instanceof EntryBreakpoint)
    {
      return new EntryBPWizard(debugTarget, (EntryBreakpoint)breakpoint);
    }

    // handle enhanced watchpoint breakpoints next
    if (breakpoint instanceof EnhancedWatchpoint)
    {
      return new EnhancedWatchBPWizard(debugTarget, (EnhancedWatchpoint)breakpoint);
    }

    // handle old style watchpoint breakpoints next
    if (breakpoint instanceof Watchpoint)
    {
      return new WatchBPWizard(debugTarget, (Watchpoint)breakpoint);
    }

    // handle module load breakpoints next
    if (breakpoint instanceof ModuleLoadBreakpoint)
    {
      return new LoadBPWizard(debugTarget, (ModuleLoadBreakpoint)breakpoint);
    }

    // handle occurrence breakpoints next
    if (breakpoint instanceof OccurrenceBreakpoint)
    {
      return new OccurrenceBPWizard(debugTarget, (OccurrenceBreakpoint)breakpoint);
    }

    // handle address breakpoints next
    if (breakpoint instanceof AddressBreakpoint)
    {
      return new AddressBPWizard(debugTarget, (AddressBreakpoint)breakpoint);
    }

    return null;
  }

  /**
   * This method enables the action if the selection is a single
   * editable breakpoint, and remembers that breakpoint.
   */
  public void updateEnabledState(ISelection selection)
  {
    // An empty selection leaves the enabled state and the remembered breakpoint as they are.
    if ((selection == null) || selection.isEmpty()) {
      return;
    }

    // Selecting several breakpoints never enables editing.
    if ((selection instanceof IStructuredSelection) && (((IStructuredSelection) selection).size() > 1)) {
      return;
    }

    Object element = ((IStructuredSelection)selection).getFirstElement();
    this.setEnabled(false);
    fSelectedBP = null;
    // Generic line breakpoints skip the read-only check.
    if (element instanceof GenericLineBreakpoint) {
      this.setEnabled(true);
      fSelectedBP = (GenericLineBreakpoint)element;
      return;
    }

    if (!(element instanceof PICLBreakpoint))
      return;

    PICLBreakpoint piclBP = (PICLBreakpoint) element;
    try
    {
      // Read-only breakpoints, and those whose read-only status cannot be determined, leave the
      // action disabled.
      if (piclBP.isReadOnly()) {
        return;
      }
    }
    catch (Exception ce)
    {
      // can't tell if this is read only
      return;
    }

    this.setEnabled(true);
    fSelectedBP = (PICLBreakpoint)element;
  }

  /**
   * This method opens the edit wizard for the selected breakpoint.
   */
  public void run()
  {
    if (fSelectedBP == null)
      return;

    // create the wizard
    Wizard wizard = createWizard();
    if (wizard == null)
      return;

    // open the wizard
    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    DebugWizardDialog dialog = new DebugWizardDialog(window.getShell(), wizard);
    dialog.create();
    dialog.open();
  }
}

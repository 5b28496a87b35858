/*
 * Builds the breakpoints view context menu each time it is about to show. An "Add breakpoint"
 * submenu goes after the "emptyBreakpointGroup" marker, and an edit action may be placed right
 * after it depending on the breakpoint view's selection. The submenu is then filled with one entry
 * per breakpoint kind the current PDT debug target reports it supports. All entries share one
 * enabled flag, computed once from the target's state. With no current target, only the empty
 * submenu and possibly the edit action are added.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.core.breakpoints.PICLSourceLineBreakpoint;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;
import com.ibm.debug.pdt.internal.ui.PICLUtils;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.ui.PlatformUI;

public class BreakpointsViewMenuListener implements IMenuListener
{
  public void menuAboutToShow(final IMenuManager mgr)
  {
    PDTDebugTarget currentPDTDebugTarget = PICLDebugPlugin.getCurrentPDTDebugTarget();
    // True only when a target exists, is accepting requests and is not terminated. The add actions
    // below pass it on, so while the target is busy or finished they still appear but are greyed
    // out.
    boolean enabled = (currentPDTDebugTarget != null)
                      && (currentPDTDebugTarget.isAcceptingRequests() && !currentPDTDebugTarget.isTerminated());

    // "Add breakpoint" submenu
    final String id = "com.ibm.debug.pdt.internal.ui.actions.AddBreakpoint";
    MenuManager addBkptMenu = new MenuManager(PICLLabels.AddBP_label, id);
    // The submenu's id is reused below as the anchor for the edit action, so that action lands
    // directly after the submenu.
    mgr.insertAfter("emptyBreakpointGroup", addBkptMenu);

    // group the edit and add breakpoint actions
    ISelection selection =
          PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService().getSelection("org.eclipse.debug.ui.BreakpointView");

    // Only a tree selection in the breakpoint view can add the edit action; any other selection,
    // or none, adds nothing here.
    if (selection instanceof TreeSelection)
    {
      Object obj = ((TreeSelection)selection).getFirstElement();
      if (obj instanceof PICLSourceLineBreakpoint) {
        // Source line breakpoints get the edit action even without a debug target. Passing true
        // makes the action check the selection itself and decide whether to enable.
        EditBreakpointAction editBPAction = new EditBreakpointAction(true);
        mgr.insertAfter(id,editBPAction);
      }
      else if ((currentPDTDebugTarget != null) && currentPDTDebugTarget.supportsModifyingBreakpoints())
      {
        // Other selections get the edit action only when the target allows modifying breakpoints,
        // and then it follows the shared enabled flag.
        EditBreakpointAction editBPAction = new EditBreakpointAction(enabled);
        mgr.insertAfter(id,editBPAction);
      }
    }

    // because all the breakpoint wizards use the current
    // debug target, if it does not exist then do not show
    // any breakpoint choices
    if (currentPDTDebugTarget == null) {
      // An edit action may already have been inserted above; only the submenu stays empty.
      return;
    }

    // 1) Add an address breakpoint
    if (currentPDTDebugTarget.supportsBrkptType("com.ibm.debug.pdt.core.PICLAddressBreakpoint"))
    {
      AbstractOpenWizardAction action = new AddAddressBreakpointAction(currentPDTDebugTarget);
      // setupAction sets the text, enabled state and help on this same instance.
      action = setupAction(action, PICLLabels.AddressBPAction_label, enabled, currentPDTDebugTarget);
      addBkptMenu.add(action);
    }

    // 2) Add an address range breakpoint
    if (currentPDTDebugTarget.supportsBrkptType("com.ibm.debug.pdt.core.PICLAddressRangeBreakpoint"))
    {
      AbstractOpenWizardAction action = new AddAddressRangeBreakpointAction(currentPDTDebugTarget);
      action = setupAction(action, PICLLabels.AddressRangeBPAction_label, enabled, currentPDTDebugTarget);
      addBkptMenu.add(action);
    }

    // 3) Add "Stop at entry" breakpoint
    if (currentPDTDebugTarget.supportsBrkptType("com.ibm.debug.pdt.core.PICLEntryBreakpoint"))
    {
      AbstractOpenWizardAction action = new AddEntryBreakpointAction(currentPDTDebugTarget);
      action = setupAction(action, PICLLabels.EntryBPAction_label, enabled, currentPDTDebugTarget);
      addBkptMenu.add(action);
    }

    // 4) Add line breakpoint
    if (currentPDTDebugTarget.supportsBrkptType("com.ibm.debug.pdt.core.PICLLineBreakpoint"))
    {
      AbstractOpenWizardAction action = new AddLineBreakpointAction(currentPDTDebugTarget);
      action = setupAction(action, PICLLabels.LineBPAction_label, enabled, currentPDTDebugTarget);
      addBkptMenu.add(action);
    }

    // 5) Add module load breakpoint
    if (currentPDTDebugTarget.supportsBrkptType("com.ibm.debug.pdt.core.PICLLoadBreakpoint"))
    {
      AbstractOpenWizardAction action = new AddLoadBreakpointAction(currentPDTDebugTarget);
      action = setupAction(action, PICLLabels.LoadBPAction_label, enabled, currentPDTDebugTarget);
      addBkptMenu.add(action);
    }

    // 6) Add occurrence breakpoint
    if (currentPDTDebugTarget.supportsBrkptType("com.ibm.debug.pdt.core.PICLOccurrenceBreakpoint"))
    {
      AbstractOpenWizardAction action = new AddOccurrenceBreakpointAction(currentPDTDebugTarget);
      action = setupAction(action, PICLLabels.OccurrenceBPAction_label, enabled, currentPDTDebugTarget);
      addBkptMenu.add(action);
    }

    // 7) Add macro breakpoint
    if (currentPDTDebugTarget.supportsMacroBreakpoints())
    {
      AbstractOpenWizardAction action = new AddMacroBreakpointAction(currentPDTDebugTarget);
      action = setupAction(action, PICLLabels.MacroBPAction_label, enabled, currentPDTDebugTarget);
      addBkptMenu.add(action);
    }

    // 8) Add watch breakpoint (either enhanced or old style)
    if (currentPDTDebugTarget.supportsEnhancedWatchpointBreakpoints())
    {
      // At most one watch entry is added: the enhanced wizard wins when supported, and the older
      // one is used only as a fallback.
      AbstractOpenWizardAction action = new AddEnhancedWatchBreakpointAction(currentPDTDebugTarget);
      action = setupAction(action, PICLLabels.WatchBPAction_label, enabled, currentPDTDebugTarget);
      addBkptMenu.add(action);
    }
    else if (currentPDTDebugTarget.supportsChangeAddrBreakpoints())
    {
      AbstractOpenWizardAction action = new AddWatchBreakpointAction(currentPDTDebugTarget);
      action = setupAction(action, PICLLabels.WatchBPAction_label, enabled, currentPDTDebugTarget);
      addBkptMenu.add(action);
    }

    // 9) Set date breakpoint
    // 10) Set stop at all program entry breakpoints
    boolean supportsDateBkpts = currentPDTDebugTarget.supportsDateBreakpoints();
    boolean supportsStopAtEntryBkpt = currentPDTDebugTarget.supportsEntryAutoSet();
    if(supportsDateBkpts || supportsStopAtEntryBkpt)
    {
      // The separator is added only when at least one of the two following entries will follow it.
      addBkptMenu.add(new Separator());

      if(supportsDateBkpts)
      {
        // There is no delegated action to mirror, and this action sets its own enabled state from
        // the target rather than from the shared flag.
        DateBreakpointAction dateBkptAction = new DateBreakpointAction(null, currentPDTDebugTarget);
        addBkptMenu.add(dateBkptAction);
      }

      if(supportsStopAtEntryBkpt)
      {
        try
        {
          SpecialBreakpointActionDelegate stopAtAllEntryAction = new SpecialBreakpointActionDelegate(
                                            currentPDTDebugTarget, enabled);
          addBkptMenu.add(stopAtAllEntryAction);
        }
        catch(Exception e)
        {
          // A failure building this entry is logged and skipped, so the rest of the menu is still
          // built.
          PICLUtils.logError(e);
        }
      }
    }

    // 11) Set zero address breakpoints
    if(currentPDTDebugTarget.supportsZeroAddressBreakpoints())
    {
      // Added last and passed the shared enabled flag.
      ZeroAddressBreakpointAction zaction = new ZeroAddressBreakpointAction(currentPDTDebugTarget, enabled);
      addBkptMenu.add(zaction);
    }
  }

  /**
   * This method sets the label, enabled status, and help
   * for the given action.
   */
  private AbstractOpenWizardAction setupAction(AbstractOpenWizardAction action,
                                               String label,
                                               boolean enabled,
                                               PDTDebugTarget target)
  {
    // Labels are set here rather than by each action's constructor, so every entry gets the label
    // chosen above.
    action.setText(label);
    action.setEnabled(enabled);
    action.updateHelpAndLabel(target);

    // The same instance that was passed in is returned.
    return action;
  }
}

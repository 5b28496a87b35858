/*
 * Fills the debug target options context menu according to the features the selected element's
 * debug target reports. setActivePart must first find the options submenu in the view's context
 * menus; without it, selectionChanged adds nothing. selectionChanged resets the contributed action
 * and walks the feature checks in a fixed order: the first supported feature's action is bound to
 * the contributed action, and each later one is inserted as a separate menu item. run forwards to
 * the bound action.
 */
package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.common.sourcelocation.ICommonSourceLocator;
import com.ibm.debug.pdt.internal.core.PDTDebugElement;
import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.core.model.LocalFilter;
import com.ibm.debug.pdt.internal.core.model.StackFrame;

import java.util.Iterator;
import java.util.List;

import org.eclipse.debug.ui.AbstractDebugView;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

public class OptionsActionDelegate implements IObjectActionDelegate
{
   private IMenuManager        fMenuManager;
   private PICLDebugTarget     fDebugTarget;
   private IAction             fAction;
   private StackFrame          fStackFrame;
   /**
    * Captured from the first action seen so that each selection change can restore the label that
    * a bound action overwrites with its own text.
    */
   private String              fOriginalLabel = null;

   private static final String MENUID = "com.ibm.debug.pdt.ui.actions.DebugTargetOptions.action"; //$NON-NLS-1$
   private MenuManager fFilterMenuMgr;

   public void setActivePart(IAction action, IWorkbenchPart aTargetPart)
   {
      if (fOriginalLabel == null) {
         fOriginalLabel = action.getText();
      }

      // Get the menu
      fMenuManager = null;
      if (aTargetPart instanceof AbstractDebugView)
      {
         AbstractDebugView view = (AbstractDebugView) aTargetPart;
         List menuManagers = view.getContextMenuManagers();
         if (menuManagers != null && !menuManagers.isEmpty())
         {
            // Stops at the first context menu manager that holds the options submenu; if none
            // does, fMenuManager stays null.
            for (Iterator iter = menuManagers.iterator(); iter.hasNext() && (fMenuManager == null); )
            {            
               IMenuManager mgr = (IMenuManager) iter.next();
               fMenuManager = mgr.findMenuUsingPath("com.ibm.debug.pdt.ui.actions.DebugTargetOptions.menu"); //$NON-NLS-1$
            }
         }
      }
   }

   public void run(IAction action)
   {
      // Nothing runs until a selection has bound an action, for example while the target is
      // terminated or supports none of the features.
      if (fAction != null) {
         fAction.run();
      }
   }

   public void selectionChanged(IAction action, ISelection selection)
   {
      if (selection instanceof IStructuredSelection)
      {
         // Only the first element counts; a non-structured selection leaves the previous target
         // and frame as they were.
         Object selectedObj = ((IStructuredSelection)selection).getFirstElement();
         if (selectedObj instanceof PDTDebugElement) {
            fDebugTarget = (PICLDebugTarget)((PDTDebugElement)selectedObj).getDebugTarget();
         } else {
            fDebugTarget = null;
         }
         if (selectedObj instanceof StackFrame) {
            fStackFrame = (StackFrame)selectedObj;
         } else {
            fStackFrame = null;
         }
      }

      // Puts the contributed action back in its plain state; if a check below returns early, it
      // stays unchecked, enabled and under its original label, and run does nothing.
      fAction = null;
      action.setText(fOriginalLabel);
      action.setChecked(false);
      action.setEnabled(true);
      if (fDebugTarget == null) {
         return;
      }
      
      if(fDebugTarget.isTerminated() || fDebugTarget.isTerminating()){
      	return;
      	}
	  else if (fMenuManager == null) {
         return;
      }

      if (fDebugTarget.supportsTerminateType())
      {
         // Every feature block follows this pattern: while fAction is null, the feature action
         // wraps the contributed action and becomes what run calls; otherwise a standalone copy
         // with a null delegate is inserted into the menu.
         if (fAction == null) {
            fAction = new TerminateWithOptionAction(action, fDebugTarget, (byte) 2);
         } else { // add the following actions in the correct menu position
            TerminateWithOptionAction termAction = new TerminateWithOptionAction(null, fDebugTarget, (byte) 2);
            // Each insertion goes directly after the MENUID item, so later features appear above
            // earlier ones: with heap check and date breakpoints both inserted, the date
            // breakpoint item sits nearest to MENUID.
            fMenuManager.insertAfter(MENUID, termAction);
         }
      }

      if (fDebugTarget.supportsStorageUsageCheck()) {
         if (fAction == null) {
            fAction = new HeapCheckAction(action, fDebugTarget);
         } else {
            HeapCheckAction haction = new HeapCheckAction(null, fDebugTarget);
            fMenuManager.insertAfter(MENUID, haction);
         }
      }

      if (fDebugTarget.supportsDateBreakpoints()) {
         if (fAction == null) {
            fAction = new DateBreakpointAction(action, fDebugTarget);
         } else {
            DateBreakpointAction aadbA = new DateBreakpointAction(null, fDebugTarget);
            fMenuManager.insertAfter(MENUID, aadbA);
         }
      }

      if (fDebugTarget.supportsEntryAutoSet()) {
         if (fAction == null) {
            fAction = new StopAtAllEntryPointsAction(action, fDebugTarget);
         } else {
            StopAtAllEntryPointsAction saeA = new StopAtAllEntryPointsAction(null, fDebugTarget);
            fMenuManager.insertAfter(MENUID, saeA);
         }  
      }

      if (fDebugTarget.supportsExcludeNonDebugStackFrames()) {         
         if (fAction == null) {
            fAction = new IncludeNonDebugStackframeAction(action, fDebugTarget);
         } else {
            IncludeNonDebugStackframeAction ensdA = new IncludeNonDebugStackframeAction(null, fDebugTarget);
            fMenuManager.insertAfter(MENUID, ensdA);
         }
      }
      
      // Launches whose source locator is an ICommonSourceLocator get no local search path item.
      if (fDebugTarget.supportsLocalSourceFiles() && !(fDebugTarget.getLaunch().getSourceLocator() instanceof ICommonSourceLocator )) {
	     if (fAction == null) {
		   fAction = new LocalSearchPathAction(action, fDebugTarget);
		 } else { // add the following actions in the correct menu position
            LocalSearchPathAction lspathAction = new LocalSearchPathAction(null, fDebugTarget);
			fMenuManager.insertAfter(MENUID, lspathAction);
		 }
      }
      if (fDebugTarget.supportsLocalFilters()) {
         LocalFilter[] filters = fDebugTarget.getDebugEngine().getLocalFilters();
         // This is the last step, so returning here only skips the filter submenu.
         if (filters == null || filters.length == 0) {
            return;
         }
         // A new filter submenu is built and added on every selection change that reaches this
         // point.
         fFilterMenuMgr = new MenuManager(PICLUtils.getResourceString("FilterLocalsAction.label"), "com.ibm.debug.pdt.ui.actions.localsFilter.menu");
         fMenuManager.add(fFilterMenuMgr);
         // One check box item per filter, in array order; each toggles its filter and shows as
         // checked while the filter is enabled.
         for (int i = 0; i < filters.length; i++) {
            LocalFilterAction localFilterAction = new LocalFilterAction(filters[i]);
            fFilterMenuMgr.add(localFilterAction);            
         }
      
      }
      
      
   }
}

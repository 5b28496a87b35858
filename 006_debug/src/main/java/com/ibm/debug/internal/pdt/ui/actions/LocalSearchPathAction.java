/*
 * Offers a menu action that opens the source search path dialog for one debug target. The
 * constructor fixes the label, enabled state and help topic once. When it is given a delegated
 * action, it copies text, enabled state and help onto it so that the contributed menu item
 * matches, while run always opens the dialog itself.
 */
package com.ibm.debug.internal.pdt.ui.actions;

import com.ibm.debug.internal.pdt.common.CommonUtils;
import com.ibm.debug.internal.pdt.PICLDebugTarget;
import com.ibm.debug.internal.pdt.PICLUtils;
import com.ibm.debug.pdt.internal.ui.dialogs.SourceSearchPathDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class LocalSearchPathAction extends Action
{
   private PICLDebugTarget fDebugTarget;
   private IAction fDelegatedAction = null;   

   public LocalSearchPathAction(IAction action, PICLDebugTarget aDebugTarget)
   {
      super(PICLUtils.getResourceString("DebugTargetOptions.searchPath.label") + "..."); //$NON-NLS-1$ //$NON-NLS-2$
      // Save the delegated action and the debug target
      fDelegatedAction = action;
      fDebugTarget = aDebugTarget;

      // Checked only here, so if the target was busy when the action was built, the action stays
      // disabled for its whole lifetime.
      setEnabled(!fDebugTarget.isBusy());
      
	  PlatformUI.getWorkbench().getHelpSystem().setHelp(this, PICLUtils.getHelpResourceString("source_search_path_action"));
      if (fDelegatedAction != null) {
         fDelegatedAction.setText(getText());
         fDelegatedAction.setEnabled(isEnabled());
        PlatformUI.getWorkbench().getHelpSystem().setHelp(fDelegatedAction, PICLUtils.getHelpResourceString("source_search_path_action"));
      }
   }


   public void run()
   {
      Shell shell = CommonUtils.getShell();
	  SourceSearchPathDialog d = new SourceSearchPathDialog(shell, fDebugTarget);
	  d.open();
   }
}

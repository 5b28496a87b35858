/*
 * Menu action that exports the selected coverage results through a wizard. setSelection must be
 * called before run. run copies every selected element into a list of result adapters. It hands
 * that list and the original selection to the export wizard, then opens the wizard in a dialog
 * parented on the action's shell.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.actions;

import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.Labels;
import com.ibm.debug.pdt.codecoverage.internal.ui.resultsview.dialog.ExportCCZipWizard;
import com.ibm.debug.pdt.codecoverage.ui.resultsview.IResultAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class ExportCCZipAction extends Action {
   private Shell fShell;

   /**
    * Must be set through setSelection before run is called, since run iterates it directly.
    */
   private IStructuredSelection fSelection;

   /**
    * Constructor
    * @param shell Shell
    */
   public ExportCCZipAction(Shell shell) {
      super(Labels.ExportCCZipAction_Export);
      Assert.isNotNull(shell);
      fShell = shell;
      setToolTipText(Labels.ExportCCZipAction_Description);
      setDescription(Labels.ExportCCZipAction_Description);
   }

   /**
    * @param sel the selected results to export
    */
   public void setSelection(IStructuredSelection sel) {
      fSelection = sel;
   }
   
   public void run() {
      ArrayList<IResultAdapter> resultApapters = new ArrayList<IResultAdapter>();
      // Each selected element is cast to IResultAdapter, so the selection may hold only result
      // adapters; an empty selection gives the wizard an empty list.
      for (Iterator it = fSelection.iterator(); it.hasNext();) {
         Object element = it.next();
         resultApapters.add((IResultAdapter)element);
      }
      ExportCCZipWizard wizard = new ExportCCZipWizard(resultApapters);
      wizard.init(PlatformUI.getWorkbench(), fSelection);
      // getShell normally returns the constructor's shell, which the assertion keeps non-null.
      WizardDialog dialog = new WizardDialog(getShell(), wizard);
      dialog.create();
      dialog.open();
   }
   /**
    * Returns Shell
    * @return the shell
    */
   private Shell getShell() {
      // Only reached when fShell is null: falls back to the active workbench window's shell and
      // caches it, or returns null when there is no window.
      if (fShell == null) {
         IWorkbench workbench = PlatformUI.getWorkbench();
         IWorkbenchWindow window = (workbench == null) ? null : workbench
               .getActiveWorkbenchWindow();
         if (window != null) {
            fShell = window.getShell();
         }
      }
      return fShell;
   }
}

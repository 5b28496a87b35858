package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.ui.dialogs.DebugWizardDialog;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * This abstract class defines the basic methods for opening and running a wizard
 * that pulls up a dialog.
 *<p>
 */
public abstract class AbstractOpenWizardAction extends Action
{
  /* ================================================================ */
  /* CONSTANTS												*/
  /* ================================================================ */

  public static final String WIZARD_TITLE = "AbstractOpenWizardAction.title"; //$NON-NLS-1$

  /* ================================================================ */
  /* MEMBERS													*/
  /* ================================================================ */

  // Current debug target
  protected PDTDebugTarget fDebugTarget;

  /* ================================================================ */
  /* CONSTRUCTORS												*/
  /* ================================================================ */

  /**
   * Constructor for AbstractOpenWizardAction.
   */
  protected AbstractOpenWizardAction(PDTDebugTarget debugTarget)
  {
    // Set the debug target
    fDebugTarget = debugTarget;
  }

  /* ================================================================ */
  /* METHODS													*/
  /* ================================================================ */

  /**
   * Creates the wizard for this action
   *
   * @param debugTarget PDTDebugTarget
   */
  protected abstract Wizard createWizard(PDTDebugTarget debugTarget);

  /**
   * Returns the help context string associated with this action.
   *
   * @return String representing the help context string.
   */
  protected abstract String getHelpContextId();

  /**
   * Sets the help context of this action.
   */
  protected void updateHelpAndLabel(PDTDebugTarget debugTarget)
  {
    // The help id comes from the subclass through getHelpContextId, so it must be usable whenever
    // this is called.
    PlatformUI.getWorkbench().getHelpSystem().setHelp(this, getHelpContextId());
  }

  /**
   * @see org.eclipse.jface.action.IAction#run()
   */
  public void run()
  {
    // Create the wizard
    Wizard wizard = createWizard(fDebugTarget);
    // A subclass may return null from createWizard to cancel the action; nothing is opened then.
    if (wizard == null)
      return;

    // Pulls up the wizard dialog
    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    // getActiveWorkbenchWindow returns null off the UI thread or with no active window, so run
    // must be called from the UI thread.
    DebugWizardDialog dialog = new DebugWizardDialog(window.getShell(), wizard);

    // The dialog's controls are built by create before open shows it; the steps keep this order.
    dialog.create();
    dialog.open();
  }
}

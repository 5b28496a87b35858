/*
 * Opens an address breakpoint wizard for the debug target given at construction. The inherited run
 * calls createWizard with that target and shows the resulting AddressBPWizard in a
 * DebugWizardDialog.
 */
package com.ibm.debug.pdt.internal.ui.actions;

import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.ui.PICLUtils;
import com.ibm.debug.pdt.internal.ui.dialogs.AddressBPWizard;

import org.eclipse.jface.wizard.Wizard;

public class AddAddressRangeBreakpointAction extends AbstractOpenWizardAction
{

  /**
   * Resolved once per instance. getHelpContextId returns it, and the base class's
   * updateHelpAndLabel registers it with the workbench help system.
   */
  private String fHelpContextId = PICLUtils.getHelpResourceString("add_address_range_breakpoint_action"); //$NON-NLS-1$

  /**
   * AddAddressRangeBreakpointAction constructor
   * @param debugTarget Associated PDTDebugTarget
   */
  public AddAddressRangeBreakpointAction(PDTDebugTarget debugTarget)
  {
    super(debugTarget);
    // The action id is this class's fully qualified name.
    setId("com.ibm.debug.pdt.internal.ui.actions.AddAddressRangeBreakpointAction"); //$NON-NLS-1$
  }

  /* (non-Javadoc)
   * @see com.ibm.debug.pdt.internal.ui.actions.AbstractOpenWizardAction#createWizard(com.ibm.debug.pdt.internal.core.PDTDebugTarget)
   */
  protected Wizard createWizard(PDTDebugTarget debugTarget)
  {
    return new AddressBPWizard(debugTarget, true);
  }

  /* (non-Javadoc)
   * @see com.ibm.debug.pdt.internal.ui.actions.AbstractOpenWizardAction#getHelpContextId()
   */
  protected String getHelpContextId()
  {
    return this.fHelpContextId;
  }
}

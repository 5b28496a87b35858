/*
 * Gives the inherited wizard-opening action a new member-creation wizard, making a fresh
 * NewISeriesMemberWizard on each call.
 */
package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.internal.wizards.NewISeriesMemberWizard;

import org.eclipse.jface.wizard.Wizard;

public class OpenMemberWizardAction extends AbstractOpenWizardWindowActionDelegate 
{
  public static final String Copyright ="(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";
  
protected Wizard createWizard()  
  {
    return new NewISeriesMemberWizard();
  }
  
}

package com.ibm.etools.iseries.perspective.internal.actions;

import com.ibm.etools.iseries.perspective.internal.wizards.NewISeriesSRCPFWizard;

import org.eclipse.jface.wizard.Wizard;

/** 
  * Opens the wizard for creating a new source physical file.
  */
public class OpenSRCPFWizardAction extends AbstractOpenWizardWindowActionDelegate
{
  public static final String Copyright ="(C) Copyright IBM Corp. 2002, 2003.  All Rights Reserved.";
  
/**
 * A new source physical file wizard is returned each time, so earlier input is not reused.
 */
protected Wizard createWizard()
  {
    return new NewISeriesSRCPFWizard();
  }
  
}

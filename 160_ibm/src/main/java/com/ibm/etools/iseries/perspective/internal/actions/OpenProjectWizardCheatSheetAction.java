/*
 * Lets a cheat sheet step start the new-project wizard action; the step's parameters and manager
 * are ignored, and each run makes a fresh OpenProjectWizardAction with no properties set.
 */
package com.ibm.etools.iseries.perspective.internal.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.cheatsheets.ICheatSheetAction;
import org.eclipse.ui.cheatsheets.ICheatSheetManager;

public class OpenProjectWizardCheatSheetAction
                          extends Action
                          implements ICheatSheetAction {  

  public OpenProjectWizardCheatSheetAction() {
    super();
  }      
    
	public void run(String[] params, ICheatSheetManager manager) {
	    OpenProjectWizardAction action =
	      new OpenProjectWizardAction();
	    action.run();
	}
  
}

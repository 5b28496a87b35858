/*
 * Sets up a one-page data collection wizard. The constructor creates one shared fields object and
 * hands it to the page, which writes the user's entries into it. addPages then registers that page
 * with the wizard.
 */
package com.ibm.pdtools.dtcc.ui.wizards;

import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

import org.eclipse.jface.wizard.Wizard;

public class DataCollectWizard extends Wizard {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS " +
			"Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - " +
			"Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	private DataCollectionWizardFields _fields = new DataCollectionWizardFields();
	private DataCollectWizardPage1 _page1;

	public DataCollectWizard() {
		super();
		// The page receives this wizard's own fields object, so edits made on the page are visible
		// through _fields here.
		this._page1 = new DataCollectWizardPage1(_fields);
		this.setWindowTitle(DTCCUIMessages.CC_DATA_COLLECT_TITLE);
		this.setNeedsProgressMonitor(true);
	}
	
	public void addPages() {
		this.addPage(_page1);
	}

	public boolean performFinish() {

		return false;
	}
}

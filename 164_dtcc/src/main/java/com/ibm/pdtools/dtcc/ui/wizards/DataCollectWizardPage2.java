/*
 * Builds a wizard page with an options group holding two multi-select lists, one of program names
 * and one of group IDs, each with a label beside it in a two-column grid. The lists are filled at
 * creation with generated entries, and the page keeps the fields object passed in by its wizard.
 */
package com.ibm.pdtools.dtcc.ui.wizards;

import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

public class DataCollectWizardPage2 extends WizardPage {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS " +
			"Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - " +
			"Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private DataCollectionWizardFields _fields = new DataCollectionWizardFields();
	private List programList;
	private List groupList;
	
	protected DataCollectWizardPage2(DataCollectionWizardFields fields) {
		super("wizardPage2");
		this.setTitle(DTCCUIMessages.CC_DATA_COLLECT_PAGE2_TITLE);
		this.setDescription(DTCCUIMessages.CC_DATA_COLLECT_PAGE2_DESC);
		this._fields = fields;
	}

	public void createControl(Composite parent)
	{
		Composite container = new Composite(parent, SWT.NULL);
		setControl(container);
		container.setLayout(new GridLayout(1, false));
		
		Group grpOptions = new Group(container, SWT.NONE);
		grpOptions.setText(DTCCUIMessages.CC_OPTIONS);
		// Two columns pair each label with the list to its right, so the group fills row by row:
		// the program label and list, then the group label and list.
		grpOptions.setLayout(new GridLayout(2, false));
		grpOptions.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		Label programNameLbl = new Label(grpOptions, SWT.NONE);
		programNameLbl.setText(DTCCUIMessages.PROGRAM_NAME + ":");
		
		this.programList = new List(grpOptions, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
		//TO DO Remove this test logic
		for (int i=1; i<9; i++){
			programList.add("EXTNAME" + i);
		}
		programList.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		Label groupNameLbl = new Label(grpOptions, SWT.NONE);
		groupNameLbl.setText(DTCCUIMessages.GROUP_ID + ":");
		this.groupList = new List(grpOptions, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
		//TO DO Remove this test logic
		for (int i=1; i<3; i++){
			groupList.add("GROUPID" + i);
		}
		groupList.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
	}
}

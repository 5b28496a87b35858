/*
 * Builds the wizard page where the user enters a data set name, wrapping the form in a scrolled
 * composite and copying each edit of the text box, trimmed, into the fields object the wizard
 * passes in.
 */
package com.ibm.pdtools.dtcc.ui.wizards;

import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class DataCollectWizardPage1 extends WizardPage {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS " +
			"Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - " +
			"Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	/**
	 * This default object is replaced in the constructor, so the page writes to the wizard's
	 * shared instance rather than to a private one.
	 */
	private DataCollectionWizardFields _fields = new DataCollectionWizardFields();
	private Text dsNameTxt;
	
	protected DataCollectWizardPage1(DataCollectionWizardFields fields) {
		super("wizardPage1");
		this.setTitle(DTCCUIMessages.CC_DATA_COLLECT_PAGE1_TITLE);
		this.setDescription(DTCCUIMessages.CC_DATA_COLLECT_PAGE1_DESC);
		this._fields = fields;
	}

	public void createControl(Composite parent)
	{
		parent.setLayout(new FillLayout());
		ScrolledComposite sc = new ScrolledComposite(parent, SWT.V_SCROLL | SWT.H_SCROLL);
		
		Composite composite = new Composite(sc, SWT.NONE);
		composite.setLayout(new FillLayout());
		setControl(composite);

		//Create the layout for the data set name group
		composite.setLayout(new GridLayout(1, false));
		Group group = new Group(composite, SWT.NONE);
		group.setText(DTCCUIMessages.DATA_SET_NAME);
		// Three columns: the label takes the first cell and the text box the second; the third
		// stays empty.
		group.setLayout(new GridLayout(3, false));
		group.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		{
			Label dsNameLbl = new Label(group, SWT.NONE);
			dsNameLbl.setText(DTCCUIMessages.DATA_SET_NAME + ":");

			dsNameTxt = new Text(group, SWT.BORDER);
			// Grabbing excess horizontal space lets the text box widen with the group.
			GridData dsNameGridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
			dsNameTxt.setLayoutData(dsNameGridData);

			dsNameTxt.addModifyListener(new ModifyListener() {
				public void modifyText(final ModifyEvent e) {
					// Fires on every change, so the shared fields always hold the current trimmed
					// text; for example "  A.B " is stored as "A.B".
					_fields.setDataSetName(((Text) e.widget).getText().trim());
				}
			});

			// Set after the listener is attached because SWT sends a modify event from setText, so
			// the initial value reaches the fields object without any user input.
			dsNameTxt.setText("TESTUSER.DBGTOOL.CCPRGSEL");
		}

		//Add the composite to the scrolled composite
		sc.setContent(composite);
		// With both expand flags on, the content stretches to fill the viewport, and scroll bars
		// appear only once the viewport is smaller than 400 by 400 pixels.
		sc.setMinSize(400, 400);
		sc.setExpandHorizontal(true);
		sc.setExpandVertical(true);	
	}
}

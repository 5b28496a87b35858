/*
 * Wizard page that collects the name of the data set to report on and writes it into the wizard's
 * shared fields object. The name comes from a text box, whose every edit stores its trimmed text,
 * or from a selection dialog, whose first result fills the box. Moving on to the second page is
 * allowed only after a dialog selection, since getNextPage returns that page only while the
 * selected flag is set.
 */
package com.ibm.pdtools.dtcc.ui.wizards;

import com.ibm.pdtools.common.util.messages.DTCommonMessages;
import com.ibm.pdtools.dtcc.ui.dialogs.DataSetSelectionDialog;
import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class GenerateReportWizardPage1 extends WizardPage {

	public static final String	COPY_RIGHT	=
			" Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS"
					+ " Copyright IBM Corp. 2009, 2014" + " All Rights Reserved."
					+ " US Government Users Restricted Rights -"
					+ " Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	// Wizard fields
	private GenerateReportWizardFields _fields = new GenerateReportWizardFields();
	private Text dsNameTxt;
	private Button _selectBtn;
	/**
	 * Set only by a non-empty dialog result; typing a name by hand leaves it as it was, so Next
	 * stays unavailable until the dialog has been used.
	 */
	boolean selected = false;

	protected GenerateReportWizardPage1(GenerateReportWizardFields fields) {
		super("wizardPage1");
		setTitle(DTCCUIMessages.GENERATE_REPORT_TITLE);
		setDescription(DTCCUIMessages.JCL_DS_SELECTION);
		// Replaces the instance created at the field declaration, so this page writes into the
		// same object the wizard and page 2 read.
		_fields = fields;

	}

	@Override
	public void createControl(Composite parent) {

		// Create main composite
		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		container.setLayout(new GridLayout(1, false));

		//Create data set group for selecting a data set to process
		Group otherPSGrp = new Group(container, SWT.NONE);
		otherPSGrp.setText(DTCCUIMessages.OTHER_PS_DS);
		otherPSGrp.setLayout(new GridLayout(3, false));
		otherPSGrp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		// Data set name
		Label dsNameLbl = new Label(otherPSGrp, SWT.NONE);	// label
		dsNameLbl.setText(DTCCUIMessages.DATA_SET_NAME + ":");
		dsNameTxt = new Text(otherPSGrp, SWT.BORDER); // text
		GridData dsNameGridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		dsNameTxt.setLayoutData(dsNameGridData);
		dsNameTxt.addModifyListener(new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Runs on each edit and also when the Select handler calls setText, storing the
				// name without surrounding spaces.
				_fields.setDataSetName(dsNameTxt.getText().trim());
			}
		});
		// Select button
		_selectBtn = new Button(otherPSGrp, SWT.PUSH);
		_selectBtn.setText(DTCommonMessages.SELECT + "...");
		_selectBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// Show the data set dialog
				DataSetSelectionDialog dialog = new DataSetSelectionDialog(dsNameTxt.getText().trim());
				// A null result changes nothing; an empty one clears selected but leaves the
				// page's complete state as it was.
				Object[] result = dialog.getResult();
				if (result != null) {
					if (result.length > 0) {	// something is selected
						// Update the data set name text field
						dsNameTxt.setText(result[0].toString());
						_fields.setDataSetName(dsNameTxt.getText().trim());
						selected = true;

						//enable next
						setPageComplete(true);
					} else {
						selected = false;

					}
				}
			}
		});

		// The page starts incomplete and becomes complete only through a dialog selection.
		setPageComplete(false);
	}

	@Override
	public IWizardPage getNextPage() {
		if (selected) {
			// Re-reads the text box so a name edited after the dialog selection is the one carried
			// on to page 2.
			_fields.setDataSetName(dsNameTxt.getText().trim());
			// Page 2 is looked up by its page name; returning null instead leaves the wizard with
			// no next page to move to.
			return getWizard().getPage("wizardPage2");
		} else {
			return null;
		}

	}

}

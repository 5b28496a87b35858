/*
 * Builds the first wizard page, which takes a data set name and stores it, trimmed, in the shared
 * LMAReportRequest. Typing in the field updates the request but always makes the page incomplete.
 * The page becomes complete only when the Select dialog returns a result, or when the request
 * already held a name as the controls were built.
 */
package com.ibm.pdtools.debugtool.dtlma.wizard;

import com.ibm.pdtools.common.util.messages.DTCommonMessages;
import com.ibm.pdtools.debugtool.dtlma.dialogs.DataSetSelectionDialog;
import com.ibm.pdtools.debugtool.dtlma.model.LMAReportRequest;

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

/**
 * First page of the LMA Wizard. Allows the user to enter a dataset.
 */
public class DataSelectionPage extends WizardPage {
	/**
	 * Copyright
	 */
	public static final String COPY_RIGHT = 
			" Licensed Materials - Property of Contoso 5655-W70: Debug Tool for z/OS" +
			" Copyright Contoso Ltd. 2009, 2014" +
			" All Rights Reserved." +
			" US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Contoso Ltd.";
	//Text box for name
	private Text dsNameTxt;
	//Select button
	private Button _selectBtn;
	//Calling LMAReportRequest
	private LMAReportRequest myRequest;


	/**
	 * 
	 * @param request LMAReportRequest storing input parameters
	 */
	protected DataSelectionPage(LMAReportRequest request) {
		super("wizardpage1"); //$NON-NLS-1$
		setTitle("Create a New LMA Report");
		setDescription("First specify a partially qualified data set name, then click Select button + to retrieve a list of data set names."); //$NON-NLS-1$
		myRequest = request;
		// The page starts incomplete until a data set is chosen or found in the request.
		setPageComplete(false);
	}

	@Override
	/**
	 * Generates the control layout for this wizard page
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		setControl(container);
		container.setLayout(new GridLayout(1, false));
		Group otherPSGrp = new Group(container, SWT.NONE);
		otherPSGrp.setText("Partitioned or Sequential Data Set Name");
		otherPSGrp.setLayout(new GridLayout(3, false));
		otherPSGrp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		Label dsNameLbl = new Label(otherPSGrp, SWT.NONE);
		dsNameLbl.setText("Data Set Name:");
		dsNameTxt = new Text(otherPSGrp, SWT.BORDER);
		GridData dsNameGridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		dsNameTxt.setLayoutData(dsNameGridData);
		dsNameTxt.addModifyListener(new ModifyListener(){
			@Override
			public void modifyText(ModifyEvent e){
				// Each edit stores the trimmed text and withdraws completion, so a typed name must
				// be confirmed through Select.
				String dsName = dsNameTxt.getText().trim();
				myRequest.setInputDataSet(dsName);
				setPageComplete(false);
			}
		});
		// Restores a name already in the request. setText fires the listener above, which marks
		// the page incomplete, so completion must be set after it.
		if (!myRequest.getInputDataSet().isEmpty()){
			dsNameTxt.setText(myRequest.getInputDataSet());
			this.setPageComplete(true);
		}
		_selectBtn = new Button(otherPSGrp, SWT.PUSH);
		_selectBtn.setText(DTCommonMessages.SELECT + "...");
		_selectBtn.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The dialog is seeded with the trimmed text typed so far, and its result is read
				// right after it is constructed.
				DataSetSelectionDialog dialog = new DataSetSelectionDialog(dsNameTxt.getText().trim());
				Object[] result = dialog.getResult();
				// A null or empty result leaves the text and completion unchanged.
				if(result != null && result.length > 0){
					// setText fires the modify listener, which clears completion, so setting the
					// page complete has to come after it.
					dsNameTxt.setText(result[0].toString());
					myRequest.setInputDataSet(dsNameTxt.getText().trim());
					setPageComplete(true);
				}
			}
		});
	}

}

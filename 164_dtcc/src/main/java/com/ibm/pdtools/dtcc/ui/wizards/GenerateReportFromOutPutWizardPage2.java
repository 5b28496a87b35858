/*
 * Provides the wizard page that shows a source marker table and hands its rows to the wizard as a
 * list of SourceMarker objects when asked.
 */
package com.ibm.pdtools.dtcc.ui.wizards;

import com.ibm.pdtools.dtcc.model.codecoverage.SourceMarker;
import com.ibm.pdtools.dtcc.model.codecoverage.SourceMarkerTableViewer;
import com.ibm.pdtools.dtcc.util.messages.DTCCUIMessages;

import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class GenerateReportFromOutPutWizardPage2 extends WizardPage {
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS " +
			"Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - " +
			"Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	private GenerateReportWizardFields _fields = new GenerateReportWizardFields();
	private SourceMarkerTableViewer tableViewer;
	
	protected GenerateReportFromOutPutWizardPage2(GenerateReportWizardFields fields) {
		super("wizardPage3");
		this.setTitle(DTCCUIMessages.GENERATE_REPORT_TITLE);
		this.setDescription(DTCCUIMessages.SPEC_SM_PERC_ANALYSIS);
		this._fields = fields;
	}
	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, true);
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		setControl(composite);

		// The table viewer builds itself inside this composite, which fills the page in both
		// directions.
		tableViewer = new SourceMarkerTableViewer(composite);
		
	}
	 /**
	  * Returns whatever the table viewer holds. tableViewer is set only in createControl, so this
	  * must not be called before the page's control exists.
	  */
	 public List<SourceMarker> getSourceMarkerDetails() {	
		return tableViewer.getTableList();	
	 }
}

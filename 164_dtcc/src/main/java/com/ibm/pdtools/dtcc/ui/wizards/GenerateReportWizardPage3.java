/*
 * Shows a source marker table on a wizard page and returns the rows it holds: createControl places
 * a SourceMarkerTableViewer in a one-column grid, and getSourceMarkerDetails reads its list.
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

public class GenerateReportWizardPage3 extends WizardPage {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2014 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Created in createControl and null until then, so getSourceMarkerDetails must not be called
	 * before the page's controls exist.
	 */
	private SourceMarkerTableViewer tableViewer;
	
	/**
	 * Constructor
	 */
	protected GenerateReportWizardPage3() {
		super("wizardPage3"); //$NON-NLS-1$ 
		setTitle(DTCCUIMessages.GENERATE_REPORT_TITLE);
		setDescription(DTCCUIMessages.SPEC_SM_PERC_ANALYSIS);
		
	}


	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(1, true);

		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		setControl(composite);
		
		tableViewer = new SourceMarkerTableViewer(composite);
				
	}
	
	/**
	 * Returns the Source Marker values from the table viewer
	 * @return returns the list of source markers to be analyzed
	 */
	public List<SourceMarker> getSourceMarkerDetails() {
		// Passes on the viewer's list as returned, with no copy made here.
		return tableViewer.getTableList();
	}
}

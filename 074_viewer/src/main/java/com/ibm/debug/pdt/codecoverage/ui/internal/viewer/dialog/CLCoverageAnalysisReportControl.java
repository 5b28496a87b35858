/*
 * Extends the report-options control with a PDF radio button placed beside the inherited
 * report-type buttons, and stores the PDF choice in the plugin preference store. Location and
 * report-type changes are forwarded to the owning wizard page through handleSettingsChanged. A
 * table listener keeps the comparison report available only for compatible launch pairs. The super
 * constructor can fire handleExternalLocationChanged before fPage is assigned, so that
 * notification is recorded and replayed once the page is set.
 */
package com.ibm.debug.pdt.codecoverage.ui.internal.viewer.dialog;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIPlugin;
import com.ibm.debug.pdt.codecoverage.internal.ui.CLCoverageUIUtils;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;
import com.ibm.rational.llc.internal.ui.control.CoverageAnalysisReportControl;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class CLCoverageAnalysisReportControl extends CoverageAnalysisReportControl {
	
	private CLRunCoverageAnalysisWizardPage fPage;
	
	private Button fPdfButton;
	
	private boolean fGeneratePDF = false;
	
	/**
	 * When the PDF button is selected, it points the external location control at the history
	 * directory key and reloads the history. Deselecting it saves the preference but leaves the
	 * key as it was.
	 */
	private SelectionListener fPDFListener = new SelectionListener() {

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
			widgetSelected(e);
		}
		
		@Override
		public void widgetSelected(SelectionEvent e) {
			fGeneratePDF = fPdfButton.getSelection();
			//update perference to remember whenever this has changed
			IPreferenceStore store = CLCoverageUIPlugin.getInstance().getPreferenceStore();
			store.setValue("com.ibm.debug.pdt.codecoverage.ui.generate_report_pdf", fGeneratePDF);
			if (fGeneratePDF) {
				fExternalLocationControl.setKey("com.ibm.rational.llc.ide.ui.report.history.directory");
				loadHistory();
			}
		}
	};
	
	/**
	 * Creates the control and adds the PDF report option.
	 * 
	 * @param wizard
	 *            the wizard for this page
	 * @param parent
	 *            the parent composite for this control
	 * @param page
	 *            the wizard page to notify of settings changes
	 */
	public CLCoverageAnalysisReportControl(final IWizard wizard, final Group parent, CLRunCoverageAnalysisWizardPage page) {
		super(wizard, parent);
		fPage = page;
		// The PDF button is located through the composite holding the comparison button and that
		// composite's parent.
		Composite reportTypeLabelComposite = fComparisonReportButton.getParent();
		Composite reportTypeComposite = reportTypeLabelComposite.getParent();
		addPDFButton(reportTypeLabelComposite, reportTypeComposite);
		if (fisExternalInitNeeded)
			fPage.handleSettingsChanged();
	}

	private void addPDFButton(Composite reportTypeLabelComposite, Composite reportTypeComposite) {
		// This looks for a pattern among the grandparent's children: the comparison button's
		// composite, then a Label, then a Composite that is not the last child. For children [A,
		// Label, C, D], a match at i=1 adds the button to C. For [A, Label, C], the bounds test
		// fails and no button is added.
		Control[] children = reportTypeComposite.getChildren();
		for (int i = 0; i< children.length; i++)
			if (i > 0 && children[i-1] == reportTypeLabelComposite && children[i] instanceof Label)
				if (i+1 < children.length-1 && children[i+1] instanceof Composite) {
					Composite reportTypeButtonsComposite = (Composite) children[i+1];
					fPdfButton = new Button(reportTypeButtonsComposite, SWT.RADIO);
					fPdfButton.setText(Labels.PDF_REPORT);
					fPdfButton.addSelectionListener(fPDFListener);
					Control[] reportTypeButtons = reportTypeButtonsComposite.getChildren();
					//get fGeneratePDF from preferences
					IPreferenceStore store = CLCoverageUIPlugin.getInstance().getPreferenceStore();
					// Restores the saved choice. The PDF button was appended last, so three
					// children means two earlier buttons plus PDF. The two earlier buttons are
					// cleared so that only PDF stays checked.
					fGeneratePDF = store.getBoolean("com.ibm.debug.pdt.codecoverage.ui.generate_report_pdf");
					if (fGeneratePDF) {
						fPdfButton.setSelection(true);
						if (reportTypeButtons.length == 3)
							if (reportTypeButtons[0] instanceof Button && reportTypeButtons[1] instanceof Button) {
								((Button)reportTypeButtons[0]).setSelection(false);
								((Button)reportTypeButtons[1]).setSelection(false);
							}
						fExternalLocationControl.setKey("com.ibm.rational.llc.ide.ui.report.history.directory");
						loadHistory();
					}
					// Stops after the first match so that only one PDF button is created.
					break;
				}
	}
	
	@Override
	protected void handleBrowseExternalLocation() {
		super.handleBrowseExternalLocation();
		fPage.handleSettingsChanged();
	}
	
	/**
	 * This flag has no initializer, so a value set while the super constructor runs is not reset
	 * after super() returns. The constructor then reads it to replay the missed notification.
	 */
	private boolean fisExternalInitNeeded;
	@Override
	protected void handleExternalLocationChanged() {
		super.handleExternalLocationChanged();
		// fPage is still null when this is reached from inside the super constructor.
		if (fPage != null) {
			fPage.handleSettingsChanged();
			fisExternalInitNeeded = false;
		} else
			fisExternalInitNeeded = true;	
	}
	
	@Override
	protected void handleInternalLocationChanged() {
		super.handleInternalLocationChanged();
		fPage.handleSettingsChanged();
	 }

	protected void handleReportTypeChanged() {
		fPage.handleSettingsChanged();
	}
	
	public boolean isGeneratePDF() {
		return fGeneratePDF;
	}
	
	/**
	 * Enables the comparison report only when exactly two coverage histories with the
	 * same coverage level are selected in the viewer.
	 * @param viewer
	 */
	public void listenToTableEvents(final TableViewer viewer) {
		// The comparison report is enabled only when exactly two launches are selected and their
		// displayed coverage levels match. The selected items are cast to CLCoverageLaunch, so the
		// table must hold launches. If the comparison button is checked when it becomes disabled,
		// the check moves to the coverage report button. For example, selecting one item disables
		// comparison and checks coverage report.
		viewer.addSelectionChangedListener(new ISelectionChangedListener() {
			
			@Override
			public void selectionChanged(SelectionChangedEvent event) { 
				// A selection that is not a StructuredSelection keeps disable true.
				boolean disable = true;
				ISelection s = event.getSelection();
	             if (s instanceof StructuredSelection) { 
	            	 int count = ((StructuredSelection) s).size();
	            	 // if 2 coverage histories are selected at the same time, then we need to check their CC Levels
	            	 if(count == 2) {
	            		 Object[] selectedItems = ((StructuredSelection) s).toArray();
						 CLCoverageLaunch launch1 = (CLCoverageLaunch)selectedItems[0];
						 CLCoverageLaunch launch2 = (CLCoverageLaunch)selectedItems[1];
						 String level1 = CLCoverageUIUtils.getCCLevelForDisplay(launch1.getCodeCoverageLevel(),
								 launch1.getCodeCoverageView(),
								 launch1.getEngineKey());
						String level2 = CLCoverageUIUtils.getCCLevelForDisplay(launch2.getCodeCoverageLevel(),
								launch2.getCodeCoverageView(),
								launch2.getEngineKey());
						
						// The display strings are compared with equals, so level1 must not be
						// null.
						disable = !level1.equals(level2);   	 
					 }else 
						disable = true; // at count=1 or other counts, disable and check coverage report
				}
	             
				fComparisonReportButton.setEnabled(!disable);
				if (disable && fComparisonReportButton.getSelection()) {
					fComparisonReportButton.setSelection(false);
					fCoverageReportButton.setSelection(true);  
				}
			}
		});
	}	
}

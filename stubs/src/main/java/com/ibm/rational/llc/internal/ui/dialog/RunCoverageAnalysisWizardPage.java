// Stand-in for the line-level coverage library's report generation page (outside product, not on any registry): pick launches and report settings.
package com.ibm.rational.llc.internal.ui.dialog;

import com.ibm.rational.llc.common.launch.CoverageLaunch;
import com.ibm.rational.llc.internal.ui.control.CoverageAnalysisReportControl;
import com.ibm.rational.llc.internal.ui.control.CoverageLaunchControl;
import com.ibm.rational.llc.internal.ui.report.ReportGenerationService;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class RunCoverageAnalysisWizardPage extends WizardPage {

	protected CoverageLaunch[] fLaunches = new CoverageLaunch[0];
	protected CoverageLaunchControl fLaunchControl;
	protected CoverageAnalysisReportControl fReportControl;
	private CoverageLaunch[] fInput = new CoverageLaunch[0];
	private IStructuredSelection fInitialSelection = StructuredSelection.EMPTY;

	public RunCoverageAnalysisWizardPage() {
		super("RunCoverageAnalysisWizardPage"); //$NON-NLS-1$
		setTitle("Generate Coverage Report"); //$NON-NLS-1$
		setDescription("Select the coverage launches and the kind of report."); //$NON-NLS-1$
	}

	/** The launches to choose from and the ones chosen at the start. */
	public void setInput(CoverageLaunch[] launches, IStructuredSelection selection) {
		fInput = launches == null ? new CoverageLaunch[0] : launches;
		fInitialSelection = selection == null ? StructuredSelection.EMPTY : selection;
		if (fLaunchControl != null) {
			fLaunchControl.getTableViewer().setInput(fInput);
			fLaunchControl.getTableViewer().setSelection(fInitialSelection);
			handleSettingsChanged();
		}
	}

	public void createControl(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		fLaunchControl = new CoverageLaunchControl(composite);
		fLaunchControl.getControl().setLayoutData(new GridData(GridData.FILL_BOTH));
		fLaunchControl.getTableViewer().setInput(fInput);
		fLaunchControl.getTableViewer().setSelection(fInitialSelection);
		fLaunchControl.getTableViewer().addSelectionChangedListener(e -> handleSettingsChanged());
		Group group = new Group(composite, SWT.NONE);
		group.setText("Report"); //$NON-NLS-1$
		group.setLayout(new GridLayout(1, false));
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fReportControl = new CoverageAnalysisReportControl(getWizard(), group);
		setControl(composite);
		handleSettingsChanged();
	}

	/** Reads the chosen launches; the page is complete with one launch or more. */
	protected void handleSettingsChanged() {
		List<CoverageLaunch> chosen = new ArrayList<CoverageLaunch>();
		if (fLaunchControl != null)
			for (Object element : fLaunchControl.getTableViewer().getStructuredSelection().toList())
				if (element instanceof CoverageLaunch)
					chosen.add((CoverageLaunch) element);
		fLaunches = chosen.toArray(new CoverageLaunch[0]);
		setErrorMessage(null);
		setMessage(null);
		setPageComplete(fLaunches.length > 0);
	}

	/** Shows the report at the chosen location for the chosen launches. */
	public boolean performFinish() {
		if (fReportControl == null || fLaunches.length == 0)
			return false;
		fReportControl.saveHistory();
		ReportGenerationService.getInstance().displayGeneratedReport(fReportControl.getReportTypeInstance(), fReportControl.getReportLocation(), fLaunches);
		return true;
	}
}

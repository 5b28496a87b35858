// Stand-in for the line-level coverage library's report settings control (outside product, not on any registry): report kind, output type and location.
package com.ibm.rational.llc.internal.ui.control;

import com.ibm.rational.llc.internal.ui.report.CoverageReportType;

import java.io.File;
import java.net.URI;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;

public class CoverageAnalysisReportControl {

	private static final IDialogSettings HISTORY = new DialogSettings("coverage.report"); //$NON-NLS-1$
	private static final String HISTORY_KEY = "com.ibm.rational.llc.ide.ui.report.history.location"; //$NON-NLS-1$

	protected final IWizard fWizard;
	protected final Button fCoverageReportButton;
	protected final Button fComparisonReportButton;
	protected final CoverageLocationControl fExternalLocationControl;
	private final Group fParent;
	private final Composite fComposite;
	private final Button fWorkbenchButton;
	private final Button fHtmlButton;
	private final Button fInternalButton;
	private final Button fExternalButton;

	public CoverageAnalysisReportControl(IWizard wizard, Group parent) {
		fWizard = wizard;
		fParent = parent;
		fComposite = new Composite(parent, SWT.NONE);
		fComposite.setLayout(new GridLayout(1, false));
		fComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite kinds = new Composite(fComposite, SWT.NONE);
		kinds.setLayout(new GridLayout(2, false));
		fCoverageReportButton = radio(kinds, "Coverage report"); //$NON-NLS-1$
		fComparisonReportButton = radio(kinds, "Comparison report"); //$NON-NLS-1$
		fCoverageReportButton.setSelection(true);
		fComparisonReportButton.setEnabled(false);

		new Label(fComposite, SWT.NONE).setText("Output:"); //$NON-NLS-1$
		Composite types = new Composite(fComposite, SWT.NONE);
		types.setLayout(new GridLayout(3, false));
		fWorkbenchButton = radio(types, CoverageReportType.WORKBENCH.getName());
		fHtmlButton = radio(types, CoverageReportType.HTML.getName());
		fWorkbenchButton.setSelection(true);

		Composite location = new Composite(fComposite, SWT.NONE);
		location.setLayout(new GridLayout(3, false));
		location.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		fInternalButton = radio(location, "Keep in workspace"); //$NON-NLS-1$
		fInternalButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1));
		fExternalButton = radio(location, "Save to:"); //$NON-NLS-1$
		fInternalButton.setSelection(true);
		fExternalLocationControl = new CoverageLocationControl(location, SWT.BORDER, HISTORY, HISTORY_KEY);
		fExternalLocationControl.getCombo().setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button browse = new Button(location, SWT.PUSH);
		browse.setText("Browse..."); //$NON-NLS-1$
		browse.addListener(SWT.Selection, e -> handleBrowseExternalLocation());
		fExternalLocationControl.getCombo().addListener(SWT.Modify, e -> handleExternalLocationChanged());
		fInternalButton.addListener(SWT.Selection, e -> {
			if (fInternalButton.getSelection())
				handleInternalLocationChanged();
		});
		fExternalButton.addListener(SWT.Selection, e -> {
			if (fExternalButton.getSelection())
				handleExternalLocationChanged();
		});
		for (Button button : new Button[] { fCoverageReportButton, fComparisonReportButton, fWorkbenchButton, fHtmlButton })
			button.addListener(SWT.Selection, e -> {
				if (((Button) e.widget).getSelection())
					handleReportTypeChanged();
			});
		loadHistory();
		updateLocationEnablement();
	}

	private static Button radio(Composite parent, String text) {
		Button button = new Button(parent, SWT.RADIO);
		button.setText(text);
		return button;
	}

	public Composite getParent() {
		return fParent;
	}

	public void dispose() {
		fComposite.dispose();
	}

	public CoverageReportType getReportTypeInstance() {
		return fHtmlButton.getSelection() ? CoverageReportType.HTML : CoverageReportType.WORKBENCH;
	}

	public boolean isComparisonReport() {
		return fComparisonReportButton.getSelection() && fComparisonReportButton.isEnabled();
	}

	public boolean isInternalLocation() {
		return fInternalButton.getSelection();
	}

	public String getRawLocationString() {
		return fExternalLocationControl.getText();
	}

	/** The external location as a URI; null when the report stays in the workspace or none is typed. */
	public URI getReportLocation() {
		if (isInternalLocation() || getRawLocationString().isEmpty())
			return null;
		return new File(getRawLocationString()).toURI();
	}

	public void loadHistory() {
		fExternalLocationControl.loadHistory();
	}

	public void saveHistory() {
		if (!isInternalLocation())
			fExternalLocationControl.saveHistory();
	}

	/** Asks for a file (workbench report) or a folder (HTML report) and selects it as location. */
	protected void handleBrowseExternalLocation() {
		String chosen;
		if (getReportTypeInstance().getInputType() == 2) {
			DirectoryDialog dialog = new DirectoryDialog(fComposite.getShell());
			dialog.setFilterPath(getRawLocationString());
			chosen = dialog.open();
		} else {
			FileDialog dialog = new FileDialog(fComposite.getShell(), SWT.SAVE);
			dialog.setFilterExtensions(new String[] { "*" + getReportTypeInstance().getExtension() }); //$NON-NLS-1$
			chosen = dialog.open();
		}
		if (chosen != null) {
			fExternalButton.setSelection(true);
			fInternalButton.setSelection(false);
			fExternalLocationControl.getCombo().setText(chosen);
			updateLocationEnablement();
		}
	}

	protected void handleExternalLocationChanged() {
		updateLocationEnablement();
	}

	protected void handleInternalLocationChanged() {
		updateLocationEnablement();
	}

	/** Hook called when the report kind or output type changes. */
	protected void handleReportTypeChanged() {
	}

	private void updateLocationEnablement() {
		if (fExternalLocationControl != null && !fExternalLocationControl.getCombo().isDisposed())
			fExternalLocationControl.getCombo().setEnabled(!fInternalButton.getSelection());
	}
}

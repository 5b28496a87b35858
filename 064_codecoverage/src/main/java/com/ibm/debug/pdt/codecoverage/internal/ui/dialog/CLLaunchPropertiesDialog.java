/*
 * Shows a read-only dialog describing one coverage launch. The title carries the launch name, and
 * the body lists whether the launch was imported plus the absolute paths of its data, baseline and
 * component map files. The constructor stores the launch, and JFace later calls configureShell and
 * createDialogArea when the dialog opens; both read fLaunch.
 */
package com.ibm.debug.pdt.codecoverage.internal.ui.dialog;

import com.ibm.debug.pdt.codecoverage.core.internal.model.CLCoverageLaunch;
import com.ibm.debug.pdt.codecoverage.internal.ui.Labels;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class CLLaunchPropertiesDialog extends TrayDialog {
	private CLCoverageLaunch fLaunch;

	public CLLaunchPropertiesDialog(Shell shell, CLCoverageLaunch launch) {
		super(shell);
		// Reapplies the inherited shell style unchanged, unlike the rename dialog, which adds
		// SWT.RESIZE.
		setShellStyle(getShellStyle());
		fLaunch = launch;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(Labels.bind(Labels.CoverageLaunch_properties_dialog_title,fLaunch.getName()));
	}

	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);

		// create message
		{
			Composite container = new Composite(composite, SWT.NONE);
			GridLayout layout = new GridLayout();
			layout.numColumns = 1;
			layout.marginHeight = 10;
			container.setLayout(layout);
			GridData data = new GridData();
			// The fixed 500-pixel width caps the container, so the wrapping path labels below
			// break onto new lines instead of widening the dialog.
			data.widthHint = 500; // width hint for message
			container.setLayoutData(data);
			
			Label importedLabel = new Label(container, SWT.NONE);
			importedLabel.setText(fLaunch.isImported()? 
					Labels.CoverageLaunch_imported_yes:Labels.CoverageLaunch_imported_no);
			
			// Each of the three file getters must return a non-null file, because getAbsolutePath
			// is called on the result directly.
			String datafilePath = fLaunch.getCoverageDataFile().getAbsolutePath();
			Label datafileLabel = new Label(container, SWT.WRAP);
			datafileLabel.setText(Labels.bind(Labels.CoverageLaunch_datafile, datafilePath));
			// FILL_HORIZONTAL combined with SWT.WRAP makes the label take the container's width
			// and wrap long paths within it.
			data = new GridData(GridData.FILL_HORIZONTAL);
			datafileLabel.setLayoutData(data);
			
			String baselinePath = fLaunch.getBaselineFile().getAbsolutePath();
			Label baselinefileLabel = new Label(container, SWT.WRAP);
			baselinefileLabel.setText(Labels.bind(Labels.CoverageLaunch_baselinefile, baselinePath));
			baselinefileLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			String componentMapPath = fLaunch.getComponentMapFile().getAbsolutePath();
			Label componentmapfileLabel = new Label(container, SWT.WRAP);
			componentmapfileLabel.setText(Labels.bind(Labels.CoverageLaunch_componentmapfile, componentMapPath));
			componentmapfileLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		}
		
		// Runs after every label exists, so all of them pick up the dialog font.
		applyDialogFont(composite);
		return composite;
	}
}

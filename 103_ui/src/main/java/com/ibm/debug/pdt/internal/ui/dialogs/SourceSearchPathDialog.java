package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.core.IPDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.core.model.DebugEngine;
import com.ibm.debug.pdt.internal.core.model.EngineRequestException;
import com.ibm.debug.pdt.internal.ui.PICLDebugPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Shows the search path the engine of a debug target uses to find the source of view files, and
 * gives the engine the path the user enters.
 */
public class SourceSearchPathDialog extends DebugTrayDialog
{
	private final IPDTDebugTarget fDebugTarget;
	private Text fPathField;

	public SourceSearchPathDialog(Shell parentShell, PDTDebugTarget debugTarget)
	{
		this(parentShell, (IPDTDebugTarget) debugTarget);
	}

	/**
	 * For the debug targets of the first debugger UI, which reach their engine the same way.
	 */
	public SourceSearchPathDialog(Shell parentShell, IPDTDebugTarget debugTarget)
	{
		super(parentShell);
		fDebugTarget = debugTarget;
	}

	@Override
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(PICLLabels.DebugTargetOptions_searchPath_label2);
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setLayout(new GridLayout(1, false));

		Label label = new Label(composite, SWT.LEFT);
		label.setText(PICLLabels.DebugTargetOptions_searchPath_label2);

		fPathField = new Text(composite, SWT.SINGLE | SWT.BORDER);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = convertWidthInCharsToPixels(80);
		fPathField.setLayoutData(gd);

		// the engine's current path is shown to start with
		DebugEngine engine = fDebugTarget == null ? null : fDebugTarget.getDebugEngine();
		if (engine != null)
		{
			try
			{
				String path = engine.getSourceSearchPath();
				if (path != null)
					fPathField.setText(path);
			}
			catch (EngineRequestException e)
			{
				PICLDebugPlugin.showMessageDialog(getShell(), e.getMessage(), true);
			}
		}

		Dialog.applyDialogFont(composite);
		return composite;
	}

	@Override
	protected void okPressed()
	{
		DebugEngine engine = fDebugTarget == null ? null : fDebugTarget.getDebugEngine();
		if (engine != null)
		{
			try
			{
				engine.setSourceSearchPath(fPathField.getText().trim());
			}
			catch (EngineRequestException e)
			{
				// the dialog stays open so the path can be corrected
				PICLDebugPlugin.showMessageDialog(getShell(), e.getMessage(), true);
				return;
			}
		}
		super.okPressed();
	}
}

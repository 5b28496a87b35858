package com.ibm.etools.iseries.rse.ui.dialogs;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.widgets.Shell;

/**
 * A dialog that shows property pages outside of the Properties of a resource, under a title of its own.
 */
public class ISeriesPropertyDialog extends PreferenceDialog
{
	private final String title;

	public ISeriesPropertyDialog(Shell shell, PreferenceManager manager, String title)
	{
		super(shell, manager);
		this.title = title;
	}

	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(title);
	}
}

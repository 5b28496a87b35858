package com.ibm.debug.pdt.internal.ui.dialogs;

import com.ibm.debug.pdt.internal.core.PICLLabels;
import com.ibm.debug.pdt.internal.ui.views.DebugConsoleSession;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog of the debug console in which several commands are entered at once, separated by ";".
 * It starts with the text of the command field.
 */
public class AddDebugConsoleDialog extends InputDialog
{
	private final DebugConsoleSession fSession;

	public AddDebugConsoleDialog(Shell parentShell, DebugConsoleSession session, String initialValue)
	{
		super(parentShell, PICLLabels.DebugConsoleView_EnterCommands, PICLLabels.DebugConsoleView_piclCommand,
				initialValue == null ? "" : initialValue, null); //$NON-NLS-1$
		fSession = session;
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	@Override
	protected int getInputTextStyle()
	{
		return SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP;
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Control area = super.createDialogArea(parent);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = convertHeightInCharsToPixels(6);
		gd.widthHint = convertWidthInCharsToPixels(60);
		getText().setLayoutData(gd);
		return area;
	}

	/**
	 * @return the debug console session the commands are for
	 */
	public DebugConsoleSession getSession()
	{
		return fSession;
	}
}

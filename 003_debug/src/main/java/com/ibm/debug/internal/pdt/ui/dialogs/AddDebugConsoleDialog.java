package com.ibm.debug.internal.pdt.ui.dialogs;

import com.ibm.debug.internal.pdt.PICLMessages;
import com.ibm.debug.internal.pdt.ui.views.DebugConsoleSession;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog of the debug console in which several commands are entered at once, separated by ";".
 * It starts with the text of the command field; the session is the one the commands are for.
 */
public class AddDebugConsoleDialog extends InputDialog
{
	public AddDebugConsoleDialog(Shell parentShell, DebugConsoleSession session, String initialValue)
	{
		super(parentShell, PICLMessages.AddDebugConsoleDialog_Title, PICLMessages.AddDebugConsoleDialog_Label,
				initialValue == null ? "" : initialValue, null); //$NON-NLS-1$
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	protected int getInputTextStyle()
	{
		return SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.WRAP;
	}

	protected Control createDialogArea(Composite parent)
	{
		Control area = super.createDialogArea(parent);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = convertHeightInCharsToPixels(6);
		gd.widthHint = convertWidthInCharsToPixels(60);
		getText().setLayoutData(gd);
		return area;
	}
}

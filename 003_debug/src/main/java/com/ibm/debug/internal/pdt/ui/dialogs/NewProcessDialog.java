package com.ibm.debug.internal.pdt.ui.dialogs;

import com.ibm.debug.pdt.internal.ui.dialogs.DebugDialogMessages;

import com.ibm.debug.pdt.internal.core.model.DebuggeeProcess;
import com.ibm.debug.internal.pdt.PICLDebugTarget;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks whether to debug the new program a process started (exec). The answer goes to the target
 * (setNewProcessDialogAnswer): 1 to run the new program to its main entry point, 0 not to.
 */
public class NewProcessDialog extends MessageDialog
{
	private final PICLDebugTarget fDbgTgt;

	public NewProcessDialog(Shell parent, PICLDebugTarget target)
	{
		super(parent, DebugDialogMessages.NewProcessDialog_title, null,
			NLS.bind(DebugDialogMessages.NewProcessDialog_message, getProgramName(target)), QUESTION,
			new String[] {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL}, 0);
		fDbgTgt = target;
	}

	private static String getProgramName(PICLDebugTarget target)
	{
		DebuggeeProcess process = target.getDebugEngine() == null ? null : target.getDebugEngine().getProcess();
		String name = process == null ? null : process.getQualifiedName();
		return name == null ? "" : name; //$NON-NLS-1$
	}

	protected void buttonPressed(int buttonId)
	{
		// button 0 is Yes
		fDbgTgt.setNewProcessDialogAnswer(buttonId == 0 ? 1 : 0);
		super.buttonPressed(buttonId);
	}

	public boolean close()
	{
		// closed without a button (Escape): the new program is not debugged
		if (getReturnCode() != 0)
		{
			fDbgTgt.setNewProcessDialogAnswer(0);
		}
		return super.close();
	}
}

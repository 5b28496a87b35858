/*
 * Runs a create command built from values the user types into a generated dialog. run finds the
 * connection from the first selected element (a host directly, else a remote object) and shows one
 * label and text field per entry of fieldLabels. On OK the texts are copied into values, the
 * subclass builds the command, and it runs through the connection's command subsystem. values is
 * shared with subclasses, whose getters read the names back after the run, and it pre-fills the
 * fields when the dialog opens again.
 */
package com.ibm.etools.iseries.rse.ui.actions.cmds;

import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSNfsCommandHandler;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Creates an object on the connection selected (an IHost or a remote object of it): asks for the values of
 * the create command, then runs the command.
 */
public abstract class QSYSAbstractNewCommandAction extends QSYSSystemBaseAction
{
	private final String[] fieldLabels;
	protected final String[] values;
	/**
	 * Reset to true at the start of each run; only a command run whose result is not positive sets
	 * it false, so every early return counts as cancelled.
	 */
	private boolean cancelled = true;

	protected QSYSAbstractNewCommandAction(String label, Shell shell, String[] fieldLabels)
	{
		super(label, shell);
		this.fieldLabels = fieldLabels;
		this.values = new String[fieldLabels.length];
	}

	/** The create command for the entered values, or null when a required value is missing. */
	protected abstract String buildCommand(String[] values);

	public boolean wasCancelled()
	{
		return cancelled;
	}

	public void run()
	{
		cancelled = true;
		Object first = getFirstSelection();
		IBMiConnection connection = first instanceof IHost ? IBMiConnection.getConnection((IHost)first) : getIBMiConnection(first);
		if (connection == null)
			return;
		FieldsDialog dialog = new FieldsDialog(getShell());
		if (dialog.open() != Dialog.OK)
			return;
		String cmd = buildCommand(values);
		if (cmd == null)
			return;
		QSYSNfsCommandHandler cmdHandler = new QSYSNfsCommandHandler(getShell(), true, true);
		cmdHandler.setCommandSubSystem(connection.getCommandSubSystem());
		// A positive result shows the handler's return message and leaves cancelled true.
		if (cmdHandler.runCommand(cmd) > 0)
			cmdHandler.getReturnMsg().displaySystemMessage(getShell());
		else
			cancelled = false;
	}

	/** A value in upper case, or null when blank. */
	protected static String name(String value)
	{
		// "  mylib " gives MYLIB; null, empty or blank-only input gives null.
		return value == null || value.trim().length() == 0 ? null : value.trim().toUpperCase();
	}

	/** " TEXT('...')" for a text entered, else "". */
	protected static String textParameter(String text)
	{
		// Single quotes are doubled to fit inside the quoted TEXT value: It's new becomes
		// TEXT('It''s new').
		return text == null || text.trim().length() == 0 ? "" : " TEXT('" + text.trim().replace("'", "''") + "')"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	private class FieldsDialog extends Dialog
	{
		private final Text[] fields = new Text[fieldLabels.length];

		FieldsDialog(Shell shell)
		{
			super(shell);
		}

		protected void configureShell(Shell shell)
		{
			super.configureShell(shell);
			// The action label, with & and ... removed, serves as the window title; New
			// &Library... becomes New Library.
			shell.setText(getText().replace("&", "").replace("...", "")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}

		protected Control createDialogArea(Composite parent)
		{
			Composite area = (Composite)super.createDialogArea(parent);
			area.setLayout(new GridLayout(2, false));
			for (int i = 0; i < fieldLabels.length; i++)
			{
				new Label(area, SWT.NONE).setText(fieldLabels[i]);
				fields[i] = new Text(area, SWT.BORDER);
				fields[i].setLayoutData(new GridData(250, SWT.DEFAULT));
				if (values[i] != null)
					fields[i].setText(values[i]);
			}
			return area;
		}

		protected void buttonPressed(int buttonId)
		{
			// Fields are read only on OK and before the superclass closes the dialog and disposes
			// its widgets; cancelling keeps the earlier values.
			if (buttonId == IDialogConstants.OK_ID)
				for (int i = 0; i < fields.length; i++)
					values[i] = fields[i].getText();
			super.buttonPressed(buttonId);
		}
	}
}

/*
 * Shows a page with one entry field for a CL command. When OK is pressed, runs the command through
 * a command handler bound to the command subsystem of the element's connection. createContents
 * must have run before performOk, which reads the field it made. A failed run puts the first-level
 * text of the returned message on the page and keeps it open.
 */
package com.ibm.etools.iseries.rse.ui.propertypages;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSNfsCommandHandler;
import com.ibm.etools.iseries.subsystems.qsys.objects.QSYSObjectSubSystem;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Runs a CL command on the connection of the object subsystem the page is for.
 */
public class CommandExecutionPropertyPage extends PropertyPage
{
	private Text commandText;

	protected Control createContents(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		new Label(composite, SWT.NONE).setText(IBMiUIResources.ACTION_NFS_CMD_EXEC_PROMPT);
		commandText = new Text(composite, SWT.BORDER);
		commandText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		noDefaultAndApplyButton();
		return composite;
	}

	/** Runs the command entered; the page stays open when it fails. */
	public boolean performOk()
	{
		String cmd = commandText.getText().trim();
		// An empty field, or an element that is not an object subsystem, closes the page without
		// running anything.
		if (cmd.length() == 0 || !(getElement() instanceof QSYSObjectSubSystem))
			return true;
		QSYSObjectSubSystem subsystem = (QSYSObjectSubSystem)getElement();
		QSYSNfsCommandHandler cmdHandler = new QSYSNfsCommandHandler(getShell(), true, true);
		cmdHandler.setCommandSubSystem(subsystem.getIBMiConnection().getCommandSubSystem());
		// A result above zero counts as failure; zero or less lets the page close.
		if (cmdHandler.runCommand(cmd) > 0)
		{
			setErrorMessage(cmdHandler.getReturnMsg().getSystemMessage().getLevelOneText());
			return false;
		}
		return true;
	}
}

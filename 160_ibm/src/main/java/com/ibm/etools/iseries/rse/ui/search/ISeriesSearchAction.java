/*
 * Prompts once for a search string. For each selected object resource that has a connection,
 * builds a FNDSTRPDM command and runs it on that connection's command subsystem. A member is
 * searched alone; any other resource is searched across all its members. The first failing command
 * shows its message and ends the loop, so later selections are not searched.
 */
package com.ibm.etools.iseries.rse.ui.search;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.actions.QSYSSystemBaseAction;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSNfsCommandHandler;

import java.util.Iterator;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Finds a string in the selected members or files (PDM option 25, FNDSTRPDM).
 */
public class ISeriesSearchAction extends QSYSSystemBaseAction
{
	public ISeriesSearchAction(Shell shell)
	{
		super(IBMiUIResources.ACTION_NFS_PDMFINDSTR_LABEL, IBMiUIResources.ACTION_NFS_PDMFINDSTR_TOOLTIP, shell);
	}

	public void run()
	{
		InputDialog dialog = new InputDialog(getShell(), getText(), IBMiUIResources.ACTION_NFS_FINDSTR_PROMPT, "", null); //$NON-NLS-1$
		if (dialog.open() != Window.OK || dialog.getValue().length() == 0)
			return;
		// Doubles each quote and wraps the value in quotes to form a CL string literal, so it's
		// becomes 'it''s'.
		String string = "'" + dialog.getValue().replace("'", "''") + "'"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		for (Iterator<?> i = getSelection().iterator(); i.hasNext();)
		{
			Object element = i.next();
			IBMiConnection connection = getIBMiConnection(element);
			// Selections without a connection, or that are not object resources, are skipped
			// without a message.
			if (connection == null || !(element instanceof IQSYSResource))
				continue;
			IQSYSResource resource = (IQSYSResource)element;
			// A member's own file name builds the FILE qualifier, e.g. FILE(MYLIB/QRPGLESRC)
			// MBR(name).
			String cmd = resource instanceof IQSYSMember
				? "FNDSTRPDM STRING(" + string + ") FILE(" + resource.getLibrary() + "/" + ((IQSYSMember)resource).getFile() + ") MBR(" + resource.getName() + ")" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				: "FNDSTRPDM STRING(" + string + ") FILE(" + resource.getLibrary() + "/" + resource.getName() + ") MBR(*ALL)"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			QSYSNfsCommandHandler cmdHandler = new QSYSNfsCommandHandler(getShell(), false, false);
			cmdHandler.setCommandSubSystem(connection.getCommandSubSystem());
			if (cmdHandler.runCommand(cmd) > 0)
			{
				cmdHandler.getReturnMsg().displaySystemMessage(getShell());
				return;
			}
		}
	}
}

package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSNfsCommandHandler;

import java.util.Iterator;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * Copies or moves the selected libraries, objects or members to a target the user names: one CL command (or
 * more) per selected resource, run on the resource's connection.
 */
public abstract class QSYSAbstractCopyMoveAction extends QSYSSystemBaseAction
{
	private final String prompt;

	protected QSYSAbstractCopyMoveAction(String label, String tooltip, String prompt, Shell shell)
	{
		super(label, tooltip, shell);
		this.prompt = prompt;
	}

	/** The commands that copy or move the resource to the target; null to leave it. */
	protected abstract String[] buildCommands(IQSYSResource resource, String target);

	public void run()
	{
		InputDialog dialog = new InputDialog(getShell(), getText(), prompt, "", null); //$NON-NLS-1$
		if (dialog.open() != Window.OK || dialog.getValue().trim().length() == 0)
			return;
		String target = dialog.getValue().trim().toUpperCase();
		for (Iterator<?> i = getSelection().iterator(); i.hasNext();)
		{
			Object element = i.next();
			IBMiConnection connection = getIBMiConnection(element);
			String[] cmds = element instanceof IQSYSResource ? buildCommands((IQSYSResource)element, target) : null;
			if (connection == null || cmds == null)
				continue;
			QSYSNfsCommandHandler cmdHandler = new QSYSNfsCommandHandler(getShell(), true, true);
			cmdHandler.setCommandSubSystem(connection.getCommandSubSystem());
			for (String cmd : cmds)
			{
				if (cmdHandler.runCommand(cmd) > 0)
				{
					cmdHandler.getReturnMsg().displaySystemMessage(getShell());
					return;
				}
			}
		}
	}

	/** The library and file of a LIB/FILE target (a name alone is a file of *LIBL). */
	protected static String[] libraryAndFile(String target)
	{
		int slash = target.indexOf('/');
		return slash < 0 ? new String[] { "*LIBL", target } : new String[] { target.substring(0, slash), target.substring(slash + 1) }; //$NON-NLS-1$
	}
}

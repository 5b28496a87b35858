/*
 * Changes one remote object by running CHGOBJD through the command subsystem of the object's
 * connection, prompted first when the action was built with prompt set. run() with no arguments
 * acts on the first selected element only, and only when it is a host object.
 */
package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.services.qsys.objects.QSYSHostObject;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandSubSystem;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSNfsCommandHandler;

import org.eclipse.swt.widgets.Shell;

/**
 * Changes an object (PDM option 2): the change command of the object (CHGOBJD) is prompted, then run.
 */
public class QSYSChangeObjAction extends QSYSSystemBaseAction
{
	private final boolean prompt;

	public QSYSChangeObjAction(Shell shell, boolean prompt)
	{
		super(IBMiUIResources.RESID_ACTION_NFS_CHANGE_OBJ_LABEL, IBMiUIResources.RESID_ACTION_NFS_CHANGE_OBJ_TOOLTIP, shell);
		this.prompt = prompt;
	}

	public void run(QSYSHostObject object)
	{
		IBMiConnection connection = getIBMiConnection(object);
		if (connection == null)
			return;
		QSYSCommandSubSystem commandSubSystem = connection.getCommandSubSystem();
		// For an object PGM1 of type *PGM in MYLIB this gives CHGOBJD OBJ(MYLIB/PGM1)
		// OBJTYPE(*PGM).
		String cmd = "CHGOBJD OBJ(" + object.getLibrary() + "/" + object.getName() + ") OBJTYPE(" + object.getType() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		if (prompt)
			cmd = commandSubSystem.promptCommand(cmd);
		// The prompt may hand back null; then nothing is run.
		if (cmd == null)
			return;
		QSYSNfsCommandHandler cmdHandler = new QSYSNfsCommandHandler(getShell(), true, true);
		cmdHandler.setCommandSubSystem(commandSubSystem);
		// A result above zero shows the handler's return message in the shell; zero or less shows
		// nothing.
		if (cmdHandler.runCommand(cmd) > 0)
			cmdHandler.getReturnMsg().displaySystemMessage(getShell());
	}

	public void run()
	{
		Object first = getFirstSelection();
		if (first instanceof QSYSHostObject)
			run((QSYSHostObject)first);
	}
}

package com.ibm.etools.iseries.rse.ui.uda;

import com.ibm.etools.iseries.services.qsys.api.IQSYSMember;
import com.ibm.etools.iseries.services.qsys.api.IQSYSResource;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSNfsCommandHandler;

import org.eclipse.rse.core.model.ISystemProfile;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.internal.useractions.ui.uda.SystemUDActionSubsystem;
import org.eclipse.swt.widgets.Shell;

/**
 * The user-defined actions (user options) of the IBM i objects: their commands may use the PDM substitution
 * variables &L (library), &N (name), &T (type), &A (attribute) and &F (file of a member), and run as CL
 * commands on the connection.
 */
public class NFSUDActionSubsystem extends SystemUDActionSubsystem
{
	public NFSUDActionSubsystem(ISubSystem subsystem, ISubSystemConfiguration configuration, ISystemProfile profile)
	{
		super(subsystem, configuration, profile);
	}

	/** Replaces the substitution variables by the values of the selected object. */
	public String doCommandSubstitutions(String command, Object selectedObject)
	{
		if (!(selectedObject instanceof IQSYSResource))
			return command;
		IQSYSResource resource = (IQSYSResource)selectedObject;
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < command.length(); i++)
		{
			char c = command.charAt(i);
			String value = null;
			if (c == '&' && i + 1 < command.length())
			{
				switch (Character.toUpperCase(command.charAt(i + 1)))
				{
					case 'L': value = resource.getLibrary(); break;
					case 'N': value = resource.getName(); break;
					case 'T': value = resource.getType(); break;
					case 'A': value = resource.getSubType(); break;
					case 'F': value = resource instanceof IQSYSMember ? ((IQSYSMember)resource).getFile() : resource.getName(); break;
					default: break;
				}
			}
			if (value != null)
			{
				result.append(value);
				i++;
			}
			else
				result.append(c);
		}
		return result.toString();
	}

	protected boolean runCommand(Shell shell, String command)
	{
		IBMiConnection connection = getSubsystem() == null ? null : IBMiConnection.getConnection(getSubsystem().getHost());
		if (connection == null)
			return false;
		QSYSNfsCommandHandler cmdHandler = new QSYSNfsCommandHandler(shell, true, true);
		cmdHandler.setCommandSubSystem(connection.getCommandSubSystem());
		if (cmdHandler.runCommand(command) > 0)
		{
			cmdHandler.getReturnMsg().displaySystemMessage(shell);
			return false;
		}
		return true;
	}
}

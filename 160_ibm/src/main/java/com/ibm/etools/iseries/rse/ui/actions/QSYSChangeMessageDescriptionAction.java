/*
 * Runs the change command for one selected message description through a command handler bound to
 * the command subsystem of that message description's host connection, and shows the handler's
 * return message when the change returns a value above zero.
 */
package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.services.qsys.api.IQSYSMessageDescription;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSNfsCommandHandler;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Shell;

public class QSYSChangeMessageDescriptionAction extends QSYSSystemBaseAction
{
	
  public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2008.  All Rights Reserved.";
  
  private Shell shell = null;
  
  public QSYSChangeMessageDescriptionAction(Shell shell)
  {
    super(IBMiUIResources.RESID_ACTION_NFS_CHANGE_OBJ_LABEL, IBMiUIResources.RESID_ACTION_NFS_CHANGE_OBJ_TOOLTIP, (ImageDescriptor)null, shell);
    this.shell = shell;
    allowOnMultipleSelection(false);
    setContextMenuGroup("group.adapters");
  }

  public void run()
  {
	IQSYSMessageDescription msgd = (IQSYSMessageDescription)getFirstSelection();
	
	// With nothing selected, the action only logs and returns.
	if (msgd == null)
	{
		IBMiRSEPlugin.logError("Selection is null for Change Object action", null);
		return;
	}
	
	QSYSNfsCommandHandler commandHandler = new QSYSNfsCommandHandler(shell, true, true);
	
	// The element must implement IRemoteObjectContextProvider, because its host is reached through
	// the remote object context.
	IBMiConnection connection = IBMiConnection.getConnection(((IRemoteObjectContextProvider)msgd).getRemoteObjectContext().getObjectSubsystem().getHost());
    commandHandler.setCommandSubSystem(connection.getCommandSubSystem());	
	
	// A result of zero or less shows nothing.
	if (commandHandler.changeMessageDescription(msgd) > 0)
	{
	    commandHandler.getReturnMsg().displaySystemMessage(shell);
	}
	        
  }

}

/*
 * Context-menu action for a connected subsystem that first clears the CODE server of each command
 * subsystem sharing its connector service, then opens the password change through
 * QSYSChangePasswordHelper. checkObjectType and the single-selection setting ensure run sees
 * exactly one connected SubSystem.
 */
package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.internal.codebridge.ui.CODEServerManager;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSCommandSubSystem;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.swt.widgets.Shell;

public class QSYSChangePasswordAction extends QSYSSystemBaseAction
{
  public static final String copyright = "(c) Copyright IBM Corporation 2002, 2008."; //$NON-NLS-1$

  public QSYSChangePasswordAction(Shell shell)
  {
    super(IBMiUIResources.RESID_COMMUNICATIONS_CHGPWD, shell);
    allowOnMultipleSelection(false);
    setContextMenuGroup("group.connection"); //$NON-NLS-1$
    setHelp("com.ibm.etools.iseries.rse.ui.pwda0000"); //$NON-NLS-1$
  }
    
  public void run()
  {
	
	IStructuredSelection selection = getSelection();
	// The cast relies on checkObjectType having accepted only SubSystem objects.
	SubSystem subsystem = (SubSystem)selection.getFirstElement();
    
    // clear the CODE server of every command subsystem of this connection
    // before changing the password
	ISubSystem[] currentSubsystem = subsystem.getConnectorService().getSubSystems();
	for (int i=0; i<currentSubsystem.length; i++)
	{
		// only QSYSCommandSubSystem objects have a CODE server
		if (currentSubsystem[i] instanceof QSYSCommandSubSystem)
		{
			// clear the CODE server for this system
			CODEServerManager manager = CODEServerManager.getInstance((QSYSCommandSubSystem)currentSubsystem[i]);
			// A null manager is skipped.
			if (manager != null)
				manager.clearCODEServer();
		}
	}
    
    // Runs only after the clearing loop has visited every subsystem of the connector service.
    QSYSChangePasswordHelper.changePassword(getShell(), subsystem);
  }
  
  
  /**
   * @see org.eclipse.rse.ui.actions.SystemBaseAction#checkObjectType(java.lang.Object)
   */
  public boolean checkObjectType(Object obj)
  {
	// Both conditions are required: other object types and disconnected subsystems are rejected.
	if (obj instanceof SubSystem && ((SubSystem)obj).getConnectorService().isConnected()) {
		return true;
	}
	else {
		return false;
  	}
  }

}

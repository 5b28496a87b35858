package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.connectorservice.ui.QSYSChangePasswordDialog;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.rse.core.PasswordPersistenceManager;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * The Runnable form opens the dialog on whatever shell is active when run() is called.
 */
public class QSYSChangePasswordHelper implements Runnable
{
  public static final String copyright = "(c) Copyright IBM Corporation 2002, 2008."; //$NON-NLS-1$

  private SubSystem subsystem;

  public QSYSChangePasswordHelper(SubSystem subsystem)
  {
    this.subsystem = subsystem;
  }

  public void run()
  {
    changePassword(Display.getDefault().getActiveShell(), subsystem);
  }
  
  public static void changePassword(Shell shell, SubSystem subsystem)
  {
	String userid = subsystem.getConnectorService().getUserId();
	// Falls back to the subsystem's user id when the connector service has none.
	if (userid == null) {
		userid = subsystem.getUserId();
	}

    QSYSChangePasswordDialog dialog = new QSYSChangePasswordDialog(shell, subsystem.getHostName(), userid);
    int rc = dialog.open();
       
    // keep new password in memory
    if (rc == IDialogConstants.OK_ID)
    {
      String newPwd = dialog.getNewPassword();
      // Cancel, or a null new password, leaves the stored and cached passwords unchanged.
      if (newPwd != null)
      {
        // without a user id of the connection, the one entered in the dialog names the saved password
        if (userid == null)
          userid = dialog.getUserId();
	    // Use this new password
	    String userIdForPassword = userid;
	    // The in-memory password is set under the same user id that the cache below uses,
	    // including the fallback userid.
	    subsystem.getConnectorService().setPassword(userIdForPassword, newPwd, false, false);    
	    // if the old password was in the password cache, then set the new one there
	    PasswordPersistenceManager pwdManager = PasswordPersistenceManager.getInstance();
	    // The cache is updated only when a password is already saved for this system type, host
	    // and user. A new entry is never created.
	    boolean exists = pwdManager.passwordExists(subsystem.getConnectorService().getHost().getSystemType(), subsystem.getHostName(), userid); 
  	    if (exists)
  	    {
	        SystemSignonInformation info = new SystemSignonInformation();
	        info.setSystemType(subsystem.getConnectorService().getHost().getSystemType());
	        info.setHostname(subsystem.getHostName());
	        info.setUserId(userid);
	        info.setPassword(newPwd);
	        pwdManager.add(info, true);
  	    }
      }
    }
  }
}

package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.ui.dialogs.cmds.QSYSChgCurLibDialog;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSNfsCommandHandler;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.rse.ui.view.ISystemRemoteElementAdapter;
import org.eclipse.swt.widgets.Shell;

/**
 * This is a subclass of QSYSAbstractLiblDialogAction and handles Change Current Library... actions for
 * library objects.
 */
public class QSYSChgCurLibAction extends QSYSAbstractLiblDialogAction 

{
	public static final String Copyright =
		"(C) Copyright Sample Vendor 2002, 2008.  All Rights Reserved.";

	/**
	 * Constructor for the QSYSChgCurLibAction class.
	 */
	public QSYSChgCurLibAction(Shell parent) {
		super(IBMiUIResources.RESID_ACTION_CHGCURLIB_LABEL, IBMiUIResources.RESID_ACTION_CHGCURLIB_TOOLTIP, null, parent);
		setContextMenuGroup("group.change");				
		setHelp("com.ibm.etools.iseries.rse.ui.accl0000");
	}

	/**
	 * This is an overridable method for getting a dialog that is displayed to the user when this
	 * action is invoked.
	 * <br>Unfortunately Dialog does not implement SystemPromptDialog.
	 */
	protected Dialog createDialog(Shell parent) {
		// The starting library for the dialog comes from the host's *CURLIB when the action is
		// invoked from a filter, and from the selected library otherwise.
		String curlib = null;
        if (selectedFromFilter)
        {
           // The *CURLIB lookup needs a live connection, so connect first.
           if (!conn400.isConnected())
           {
             try {
                 conn400.connect();
             } catch (SystemMessageException e) {
                 // RSEG1058 is not reported to the user or logged
                 if (!"RSEG1058".equals(e.getSystemMessage().getFullMessageID())) 
                 {
               	   SystemMessageDialog.displayErrorMessage(shell, e.getSystemMessage());
                   IBMiRSEPlugin.logError("Create Change current library dialog Exception when locating current library",e);
                 }
                 // A failed connect returns null instead of a dialog. For RSEG1058 this happens
                 // silently.
                 return null; 
             }
           }
        	
          try {
        	
            IProgressMonitor monitor = new NullProgressMonitor();
          
            // The special name *CURLIB is passed as the library, and the name of the returned
            // library is what the dialog shows.
            IQSYSLibrary currLibrary = conn400.getLibrary("*CURLIB",monitor);
            curlib = currLibrary.getName();
           }
           catch (SystemMessageException e) {
        	  // *CURLIB could not be located, so use QGPL.
        	  SystemMessageDialog.displayErrorMessage(shell, e.getSystemMessage());
              IBMiRSEPlugin.logError("Create Change current library dialog Exception when locating current library", e);
              curlib = "QGPL" ;
		   }
		   catch (InterruptedException e) {
               // An interrupted lookup is only logged, not shown to the user, and also falls back
               // to QGPL.
               IBMiRSEPlugin.logError("Create Change current library dialog Exception when locating current library",e);
               curlib = "QGPL" ;
		   }
        }
        else
           curlib = getSelectedLibrary();
			
        Dialog dlg = new QSYSChgCurLibDialog(shell, connection);
        ((QSYSChgCurLibDialog)dlg).setCurrentLibrary(curlib);
		return dlg;
	}

	/**
	 * This is an overridable method for running the logic for this action.
	 * This is called if the dialog is created and returns OK.
	 * <br>The input is the Dialog as created by method createDialog. 
	 * <br>The output is anything you like. If the invoked method needs to tell us anything, do
	 *  it through this return.
	 */
	protected Object getDialogValue(Dialog dlg) {
		QSYSChgCurLibDialog ourDlg = (QSYSChgCurLibDialog)dlg;
		// Nothing runs when the dialog was cancelled. This method always returns null.
		if (!ourDlg.wasCancelled())
		  {
		   String cmd = ourDlg.getCommandString();
		   String newLib = ourDlg.getCurrentLibrary();
		   try
		    {
		   	 QSYSNfsCommandHandler cmdHandler = new QSYSNfsCommandHandler(getShell(),true,true);
  		     // The handler must be bound to this connection's command subsystem before
  		     // changeLibraryList runs the command.
  		     cmdHandler.setCommandSubSystem(conn400.getCommandSubSystem());
		   	 int retCode = cmdHandler.changeLibraryList(cmd, newLib, getCurrentTreeView(), getSelectedFilter());
		   	 // The handler's return message is shown only for a positive return code. Zero or
		   	 // negative shows nothing.
		   	 if (retCode>0)
		        cmdHandler.getReturnMsg().displaySystemMessage(getShell());
		    }		   	 
		   catch (Exception exc)
		   {
		   	 // Any failure is only logged with the command text and is not shown to the user.
		   	 IBMiRSEPlugin.logError("Error running '"+cmd+"'",exc);
		   }
		  }
		return null;
	}	

	/**
	 * Determines the validity of the action based on the selected resource. 
	 * @param selectedObject the object to process
	 * @return true if selected from a filter or the object is the current library
	 */
	@Override
	public boolean checkObjectType(Object selectedObject)
	{
		// From a filter the action is always valid. Otherwise only objects whose remote subtype
		// ends in "-CUR" qualify, and an object with no adapter or a null subtype is rejected.
		if (selectedFromFilter)
			return true;

		ISystemRemoteElementAdapter adapter = getRemoteAdapter(selectedObject);
		String subtype = null;
		if (adapter != null)
		  subtype = adapter.getRemoteSubType(selectedObject);
		if ((subtype != null) && (subtype.endsWith("-CUR")))
		 return true;
		else
		 return false;
	}	
	
}

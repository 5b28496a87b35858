package com.ibm.etools.iseries.rse.ui.resources;

import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.rse.util.clprompter.ClSyntax;
import com.ibm.etools.iseries.services.qsys.api.IQSYSLibrary;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.commands.QSYSNfsCommandHandler;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Utility methods for IQSYSLibrary objects
 */
public class QSYSLibraryUtility
{
	/**
	 * Library names are given without the "/QSYS.LIB" prefix and are placed directly into CL
	 * commands.
	 */
	public static String copyright = "\u00a9 Copyright Acme Software 2008.";
	
	/**
	 * Returns the given library, creating it if it does not exist.
	 * This method is intended to be used with a library name <i>without</i> the "/QSYS.LIB" prefix.
	 * 
	 * @param shell Shell for dialogs
	 * @param connection Connection to use
	 * @param libName The library to return such as QIWS
	 * @param msgId Message id; any value other than EVFC1127 asks the user before creating the library
	 * @return IQSYSLibrary object of the library or <code>null</code> if no library exists.
	 */
	public static IQSYSLibrary getRSETempLibrary(Shell shell, IBMiConnection connection, String libName, String msgId) throws SystemMessageException{

		IQSYSLibrary libObj = null;
		
		try{
			// An interrupted lookup is ignored and leaves libObj null, so the code below treats
			// the library as missing and goes on to create it.
			libObj = connection.getLibrary(libName, new NullProgressMonitor());
		}catch(InterruptedException e){
			
		}

		
		if (libObj == null)
		{
			// A null msgId acts like EVFC1127, which creates the library without asking. Any other
			// id shows a yes/no question first.
			if (msgId == null)
			{
				// default to creating the library without asking
				msgId = "EVFC1127"; 
			}
			
			boolean crtLib = true;
			if (!msgId.equals("EVFC1127")) // ask the user before creating the library
			{		
				SystemMessage msg = new SimpleSystemMessage(
						"com.ibm.etools.iseries.rse.ui", 
						"EVFC1127", 
						IStatus.ERROR,
						NLS.bind(IBMiUIResources.MSG_QUESTION_CRTLIB, libName),
						NLS.bind(IBMiUIResources.MSG_QUESTION_CRTLIB_DETAILS, libName));
				SystemMessageDialog msgDlg = new SystemMessageDialog(shell, msg);
				crtLib = msgDlg.openQuestionNoException();
			}			
			
			if (crtLib)
			{
				// The library is created as *TEST with AUT(*ALL) and CRTAUT(*ALL). createLibrary
				// may return null or throw SystemMessageException.
				libObj = createLibrary(shell, connection, libName, "*TEST", IBMiUIResources.RESID_NEWLIB_TEXT, "*ALL", "*ALL", null);
				if (libObj != null)
				{
					try
					{
						// Ownership moves to QSYS only after a successful create. If CHGOBJOWN
						// fails, the created library is still returned.
						connection.getCommandSubSystem().runCommand("CHGOBJOWN OBJ(QSYS/"+libName+") OBJTYPE(*LIB) NEWOWN(QSYS) CUROWNAUT(*SAME)");
					}
					catch (Exception e) 
					{
						// failures changing the owner are ignored
					}
					
				}
		}
		
	}
		return libObj;
	}
	
	/**
	 * Creates a library with the CRTLIB command and returns it.
	 * This method is intended to be used with a library name <i>without</i> the "/QSYS.LIB" prefix.
	 * 
	 * @param connection Connection to use
	 * @param libName The library to create such as QIWS
	 * @param libType The library type such as *TEST
	 * @param libAddlParms Any other parameters user wants on the CRTLIB command, such as MAXMBRS(*NOMAX)
	 * @return the created library, or <code>null</code> if it could not be created or found
	 */
	public static IQSYSLibrary createLibrary(Shell shell, IBMiConnection connection, String libName, String libType, String libText, String libAut, String libCrtAut, String libAddlParms) throws SystemMessageException
	{
		// Example: MYLIB with type *TEST gives "CRTLIB LIB(MYLIB) TYPE(*TEST)". A null argument
		// leaves its parameter out of the command.
		String crtLibCmd = "CRTLIB LIB("+libName+")";
		if (libType != null)
		  crtLibCmd += " TYPE("+libType+")";
		if (libText != null)
		  crtLibCmd += " TEXT("+ClSyntax.quote(25, libText) + ")";
		if (libAut != null)
		  crtLibCmd += " AUT("+libAut+")";
		if (libCrtAut != null)
		  crtLibCmd += " CRTAUT("+libCrtAut+")";
		// libAddlParms is appended with no separator, so the caller must supply the leading space.
		if (libAddlParms != null)
		  crtLibCmd += libAddlParms;
		  
		IQSYSLibrary libObj = null;
		boolean updateTreeView = false;
		boolean updateTableView = false;

		QSYSNfsCommandHandler cmdHandler = new QSYSNfsCommandHandler(shell, updateTreeView, updateTableView);
		cmdHandler.setCommandSubSystem(connection.getCommandSubSystem());
		// A zero return code means the create succeeded. A positive code throws with the handler's
		// message. A negative code returns null with no error.
		int retCode = cmdHandler.crtRemoteObject(null, null, null, null, crtLibCmd);				
	
		if (retCode == 0) // create successful
		{

			try
			{
				// A failed lookup after a successful create still returns null instead of
				// throwing.
				libObj = connection.getLibrary(libName, new NullProgressMonitor());
			}
			catch (Exception e)
			{
			// lookup failed - the library stays null
			} 
		}
		else if (retCode > 0) // create was unsuccessful
		{
			throw new SystemMessageException(cmdHandler.getReturnMsg().getSystemMessage());
		}
	
		return libObj;
	}	

}

package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.services.qsys.api.IQSYSProgram;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.actions.DisplaySystemMessageAction;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Action to update a program from its module.
 */
public class QSYSCompileSingleProgramAction extends QSYSSystemBaseAction

{
	public static final String Copyright =
		"(C) Copyright Sample Vendor 2002, 2008.  All Rights Reserved.";
    
    /**
     * One program at a time; the help id matches the module action's update program mode.
     */
    public QSYSCompileSingleProgramAction(String label, String tooltip, ImageDescriptor image, Shell parent)
    {
        super(label, tooltip, image, parent);
        allowOnMultipleSelection(false);
        SystemWidgetHelpers.setHelp(this, "com.ibm.etools.iseries.rse.ui.updateProgramAction");
    }

    /**
     * Override of Run method in base class
     */
    public void run()
    {
        // An empty selection or a selection that is not a program does nothing.
        Object element = getFirstSelection();
        if(element == null)
        {
                return;
        }
        if(!(element instanceof IQSYSProgram))
        {
                return;
        }
        process((IQSYSProgram) element);
    }

    /**
     * This method is the main action processing method.
     * It shows the prompter with the command string, and allows
     * the user to edit it and submit it if they choose.
     * @param element the element to process
     */
    public void process(IQSYSProgram element)
    {
        // The program must also implement IRemoteObjectContextProvider, or this cast throws
        // ClassCastException.
        IBMiConnection connection = IBMiConnection.getConnection(((IRemoteObjectContextProvider) element).getRemoteObjectContext().getObjectSubsystem().getHost()); 
        // Make sure connection is still valid       
        if(!connection.isConnected())
	    {
	        try
	        {
	        	// Connecting happens on the calling thread. A failure is logged, shown through
	        	// syncExec, and ends the action.
	        	connection.connect(null);//todo: do this off main thread.
	        }
	        catch (SystemMessageException exc) 
	        {
	        	IBMiRSEPlugin.logError("Error in process", exc);
		        // show the error message to the user
		        Display.getDefault().syncExec(new DisplaySystemMessageAction(exc.getSystemMessage()));
		        return; // connection not valid
	        }
        }
        // If the connection is still down after connecting, the action stops without a message.
        if(!connection.isConnected())
	    {
	            return;
	    }

        String libName = element.getLibrary();  
        String objName = element.getName();     
        // The module is taken to have the program's library and name. For example, MYLIB/PAYROLL
        // gives "UPDPGM PGM(MYLIB/PAYROLL) MODULE(MYLIB/PAYROLL)".
        String command = "UPDPGM PGM(" + libName + "/" + objName + ") " + "MODULE" + "(" + libName + "/" + objName + ")";
        
        // allow user to use prompter to edit the command
        command = connection.getCommandSubSystem().promptCommand(command);
        // A null or blank result from the prompter runs nothing; run failures are only logged.
        if(command != null && !command.trim().equals(""))
        {
           try
           {
              connection.getCommandSubSystem().runCommand(command);
           }
           catch(Exception exc)
           {
              IBMiRSEPlugin.logError("Error occurred in process", exc);
           }
        }
    }      
}

package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.services.qsys.api.IQSYSModule;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;
import com.ibm.etools.iseries.subsystems.qsys.objects.IRemoteObjectContextProvider;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.rse.ui.actions.DisplaySystemMessageAction;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Action to compile a module member.
 */
public class QSYSCompileModuleAction
    extends QSYSSystemBaseAction
{
	public static final String Copyright = "(C) Copyright Sample Vendor 2002, 2008.  All Rights Reserved.";
    /**
     * Modes are compared with equals. Any other value gets no help id and builds no command.
     */
    public static final String CREATE_PGM = "CREATE_PGM";
    public static final String CREATE_SRVPGM = "CREATE_SRVPGM";
    public static final String UPDATE_PGM = "UPDATE_PGM";
    public static final String UPDATE_SRVPGM = "UPDATE_SRVPGM";
	// Mode for this action (create program, create service program, update program, update service program)
	private String mode;

    /**
     * Constructor for QSYSCompileModuleAction
     * @param label the label for the menu item
     * @param tooltip the tool tip for the menu item
     * @param image the image for the menu item
     * @param parent the current shell
     * @param mode The compile mode. Possible values are:
     *   CREATE_PGM, CREATE_SRVPGM, UPDATE_PGM, UPDATE_SRVPGM
     */
    public QSYSCompileModuleAction(
        String label,
        String tooltip,
        ImageDescriptor image,
        Shell parent,
        String mode)
    {
        super(label, tooltip, image, parent);
        this.mode = mode;
        // One module at a time; run acts only on the first selection.
        allowOnMultipleSelection(false);
        // mode must not be null, or this equals call throws NullPointerException.
        if(mode.equals(CREATE_PGM))
        	SystemWidgetHelpers.setHelp(this, "com.ibm.etools.iseries.rse.ui.createProgramAction");   
        else if(mode.equals(CREATE_SRVPGM))
        	SystemWidgetHelpers.setHelp(this, "com.ibm.etools.iseries.rse.ui.createServiceProgramAction");
        else if(mode.equals(UPDATE_PGM))
        	SystemWidgetHelpers.setHelp(this, "com.ibm.etools.iseries.rse.ui.updateProgramAction");
        else if(mode.equals(UPDATE_SRVPGM))
        	SystemWidgetHelpers.setHelp(this, "com.ibm.etools.iseries.rse.ui.updateServiceProgramAction");
    }

    /**
     * Override of Run method in base class
     */
    public void run()
    { 		
        // An empty selection or a selection that is not a module does nothing.
        Object element = getFirstSelection();
        if(element == null)
        {
                    return;
        }
        // Make sure selected element is of type IQSYSModule
        if(!(element instanceof IQSYSModule))
        {
                return;
        }
        process((IQSYSModule) element);
    }

    /**
     * This method is the main action processing method.
     * It shows the prompter with the command string, and allows
     * the user to edit it and submit it if they choose.
     * @param element the element to process
     */
    public void process(IQSYSModule element)
    {
        // The module must also implement IRemoteObjectContextProvider, or this cast throws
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
        // Checked again after connecting; if the connection is still down, the action stops
        // quietly.
        if(!connection.isConnected())
	    {
	            return;
	    }

            String libName = element.getLibrary();  
            String objName = element.getName();     
            String command = null;
            // Program and module use the same library and name. For example, module MYLIB/CALC in
            // CREATE_PGM mode gives "CRTPGM PGM(MYLIB/CALC) MODULE(MYLIB/CALC)". For an unknown
            // mode, command stays null when passed to the prompter.
            if(mode.equals(CREATE_PGM))
            	command = "CRTPGM PGM(" + libName + "/" + objName + ") " + "MODULE" + "(" + libName + "/" + objName + ")";
            else if(mode.equals(CREATE_SRVPGM))
           		command = "CRTSRVPGM SRVPGM(" + libName + "/" + objName + ") " + "MODULE" + "(" + libName + "/" + objName + ")";
            else if(mode.equals(UPDATE_PGM))
            	command = "UPDPGM PGM(" + libName + "/" + objName + ") " + "MODULE" + "(" + libName + "/" + objName + ")";
            else if(mode.equals(UPDATE_SRVPGM))
            	command = "UPDSRVPGM SRVPGM(" + libName + "/" + objName + ") " + "MODULE" + "(" + libName + "/" + objName + ")";

            // allow user to use prompter to edit the command
            command = connection.getCommandSubSystem().promptCommand(command);
            // A null or blank result from the prompter runs nothing.
            if(command != null && !command.trim().equals(""))
            {
                    try
                    {
                            // Run failures are only logged, not shown to the user.
                            connection.getCommandSubSystem().runCommand(command);
                    }
                    catch(Exception exc)
                    {
                        IBMiRSEPlugin.logError("Error occurred in process", exc);
                    }
            }
}        
	
	
}

package com.ibm.etools.iseries.rse.util.clprompter;

import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.beans.PropertyVetoException;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

/**
 * This class is used to do the CL command verification using the syntax checker API.
 * A quick command verification can be done using this API, instead of checking every
 * parm for syntax.
 */
public class CLSyntaxCheck
{
	public static final String Copyright = "(C) Copyright IBM Corp. 2003  All Rights Reserved."; //$NON-NLS-1$

	private String         _command    = null;
	private IBMiConnection _connection = null;
    private CLPrompter     cp          = null;
    private SystemMessage  _sm         = null;

	/**
	 * Constructor for the CLSyntaxCheck class.
	 */
	public CLSyntaxCheck(IBMiConnection iSeries, String command)
	{
		_command = command;
		_connection = iSeries;
        
        // A SystemMessageException during setup is stored in _sm rather than thrown. checkSyntax
        // then returns that message instead of running a check.
        try
        {
            cp = new CLPrompter();  
            cp.setConnection(_connection);
        }
        catch(SystemMessageException se)
        {
            _sm = se.getSystemMessage();
        }
    }

	/**
	 * Constructor for the CLSyntaxCheck class.
	 */
    public CLSyntaxCheck(IBMiConnection iSeries)
    {
        // This constructor leaves the command unset until setCommand is called.
        _connection = iSeries;
        
        try
        {
            cp = new CLPrompter();  
            cp.setConnection(_connection); 
        }
        catch(SystemMessageException se)
        {
            _sm = se.getSystemMessage();
        }
	}
	
	/**
	 * Method to set the command to run the checker against.
	 * @param command  command to verify.
	 */
	public void setCommand(String command)
	{
	    _command = command; 
	}

	/**
	 * Method to perform the CL command check
	 * @return SystemMessage list from the syntax checker if anything went wrong.
	 */
	public SystemMessage checkSyntax()
	{	   
	    // Did an exception every happen on instantiation?
	    if (_sm == null) 
	    { 
	        // Nope, then issue the command.
	        cp.setCommandString(_command);
	        // Only reached when no setup message was recorded.
	        return cp.testSyntax();
	    }
	    
	    // Yup, then return the message.
		return _sm;
	}
	
	/**
	 * Like the setters below, this does nothing when the prompter could not be created. A veto is
	 * logged, not passed to the caller.
	 */
	public void setUsePromptOverrides(boolean value)
	{
		if(cp != null)
		{
			try
			{
				cp.setUsePromptPrograms(value);
			}
			catch(PropertyVetoException e)
			{
				IBMiRSEPlugin.logError(
						"Unable to set prompt override:" + e, //$NON-NLS-1$
						e);
			}
		}
	}

	public void setMode(int mode)
	{
		if(cp != null)
			cp.setMode(mode);
	}
	
	public void setCCSID(int CCSID)
	{
		if(cp != null)
			cp.setCCSID(CCSID);
	}
};

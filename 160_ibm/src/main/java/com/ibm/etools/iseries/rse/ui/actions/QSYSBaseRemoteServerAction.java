package com.ibm.etools.iseries.rse.ui.actions;

import com.ibm.etools.iseries.comm.filters.ISeriesJobFilterString;
import com.ibm.etools.iseries.rse.ui.IBMiRSEPlugin;
import com.ibm.etools.iseries.rse.ui.IBMiUIResources;
import com.ibm.etools.iseries.services.qsys.api.IQSYSJob;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.internal.ui.actions.SystemCascadingRemoteServerBaseAction;
import org.eclipse.rse.services.clientserver.messages.SimpleSystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.actions.DisplaySystemMessageAction;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Base for cascading actions that start and stop a server job. Subclasses supply the start
 * command, the job name and the subsystem. The stop command ends whatever job the last
 * isServerStarted lookup found.
 */
public abstract class QSYSBaseRemoteServerAction extends SystemCascadingRemoteServerBaseAction
{
	public static final String copyright = "(c) Copyright IBM Corporation 2002, 2004."; //$NON-NLS-1$
    /**
     * Default value for SBMJOB command.
     */
    protected static final String SBMJOB = "SBMJOB"; //$NON-NLS-1$
    
    protected IBMiConnection selectedConnection;

    protected Object[] returnedMessages;
    protected IQSYSJob job;

    /**
     * Constructor
     */
    public QSYSBaseRemoteServerAction(String label, String tooltip, Shell shell)
    {
        super(label, tooltip, shell);
        allowOnMultipleSelection(false);
        setContextMenuGroup("group.remoteservers"); //$NON-NLS-1$
    }

    /**
     * return the particular command to start the server
     * @return the start server command string
     */
    protected abstract String getStartServerCommand();

    /**
     * return the particular command to stop the server
     * @return the stop server command string
     */
    protected String getStopServerCommand()
    {
    	// Requires that isServerStarted has found an active job. For a full job name N this builds
    	// "ENDJOB JOB(N) OPTION(*IMMED)".
    	return "ENDJOB JOB(" + getISeriesJob().getFullJobName() + ") OPTION(*IMMED)" ;//$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * @return the selected iSeries Connection
     */
    protected IBMiConnection getISeriesConnection()
    {
        return selectedConnection;
    }

    /**
     * Attempts to determine if the server has already been started
     * @return true if the server has already been started; false if it has not
     * or if an error has occurred
     */
    protected boolean isServerStarted(IBMiConnection iSeriesConnection)
    {
        boolean started = false;
        try
        {

            // Matches active jobs named getJobName() under any user and job number. The match is
            // narrowed to one subsystem only when getJobSubSystem() is not null.
            ISeriesJobFilterString jobNameFilter = new ISeriesJobFilterString(getJobName() + "/*/*");//$NON-NLS-1$
            jobNameFilter.setActiveStatus();
            String subsys = getJobSubSystem();
            if (subsys != null)
            {
                jobNameFilter.setSubSys(subsys);
            }
            // Each check overwrites job, and it becomes null when no active job is found. If an
            // exception is thrown first, job keeps its value from the previous call.
            job = iSeriesConnection.getQSYSJob(jobNameFilter,null);
            started = (job != null);      
        }
        catch (SystemMessageException excp)
        {
            // syncExec shows the message on the UI thread and blocks until it has run. The method
            // then returns false.
            DisplaySystemMessageAction messageAction =
                new DisplaySystemMessageAction(excp.getSystemMessage());
            Display.getDefault().syncExec(messageAction);
        }
        catch (InterruptedException e)
       {
            IBMiRSEPlugin.logError("QSYSBaseRemoteServerAction#isServerStarted()", e);
       }
       return started;
    }

   /**
    * @return the iSeries Job
    */
   protected IQSYSJob getISeriesJob()
   {
       return job;
   }

    /**
     * @return the job name to be used to determine
     * if the server has already been started
     */
    protected abstract String getJobName();

    /**
    * @return the job subsystem
    */
    protected abstract String getJobSubSystem();


    /**
     * Determines whether the server can be started
     * @return true if the connection is connected and the server has not been started;
     * false otherwise
     */
    protected boolean isServerStarted(IHost connection)
    {
        // This caches the connection that startServer and stopServer use. The method returns true
        // only when the host is connected and no active job was found.
        selectedConnection = IBMiConnection.getConnection(connection);
        boolean enable = selectedConnection.isConnected();

        if (enable) 
        {
        	enable = !isServerStarted(selectedConnection);
        }

        return enable;
    }

    /**
     * @return true if the server was started ok; false if there was a problem
     */
    public boolean startServer()
    {
        boolean ok = true;
        try
        {
        	// Uses the connection cached by isServerStarted(IHost) or shouldEnable, so one of them
        	// must run first. If the command fails, returnedMessages keeps its previous value.
        	String sbmjobCommand = getStartServerCommand();
            returnedMessages =
            	selectedConnection.getCommandSubSystem().runCommand(
                    sbmjobCommand,
                    shell,
                    null);
        }
        catch (Exception e)
        {
            ok = false;
            // Any failure is reported as EVFC9501, including failure to build the command.
            SimpleSystemMessage systemMessage =
                new SimpleSystemMessage(
                    "com.ibm.etools.iseries.rse.ui",
                    "EVFC9501",
                    IStatus.ERROR,
                    IBMiUIResources.MSG_COMM_CANNOT_START_SERVER,
                    IBMiUIResources.MSG_COMM_CANNOT_START_SERVER_DETAILS);

            DisplaySystemMessageAction messageAction =
                new DisplaySystemMessageAction(systemMessage);
            Display.getDefault().syncExec(messageAction);
        }
        return ok;
    }

    /**
     * return execute command messages
     * @return Object[] array of messages
     */
    public Object[] getMessages()
    {
        return returnedMessages;
    }
    /**
     * @return true if the server was stopped ok; false if there was a problem
     */
    public boolean stopServer()
    {

        boolean ok = true;
        try
        {
            String sbmjobCommand = getStopServerCommand();
            returnedMessages = selectedConnection.getCommandSubSystem().runCommand(
                    sbmjobCommand,
                    shell,
                    null);
        }
        catch (Exception e)
        {
            ok = false;
            // Any failure is reported as EVFC9502. This also covers a null job when no lookup
            // found one.
            SimpleSystemMessage systemMessage =
                new SimpleSystemMessage(
                    "com.ibm.etools.iseries.rse.ui",
                    "EVFC9502",
                    IStatus.ERROR,
                    IBMiUIResources.MSG_COMM_CANNOT_STOP_SERVER,
                    IBMiUIResources.MSG_COMM_CANNOT_STOP_SERVER_DETAILS);
            DisplaySystemMessageAction messageAction =
                new DisplaySystemMessageAction(systemMessage);
            Display.getDefault().syncExec(messageAction);
        }
        return ok;
    }
    /**
     * @see SystemBaseAction#shouldEnable()
     */
    protected boolean shouldEnable(IHost connection)
    {
        // Also caches the connection, so start and stop act on the host last checked here.
        selectedConnection = IBMiConnection.getConnection(connection);
        return selectedConnection.isConnected();
    }
}

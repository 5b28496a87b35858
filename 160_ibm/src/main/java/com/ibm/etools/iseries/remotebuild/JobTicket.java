/*
 * Wraps a QSYS job, looked up by name, user and number on the project's connection, as a
 * remote-build ticket whose source carries the project and a tag. getStatus maps the superclass's
 * state checks onto the integer codes above, and save writes the job's identity, status, timestamp
 * and tag as a properties file in the project's ticket location.
 */
package com.ibm.etools.iseries.remotebuild;

import com.ibm.etools.iseries.projects.ProjectsPlugin;
import com.ibm.etools.iseries.services.qsys.api.IQSYSJob;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class JobTicket extends com.ibm.etools.iseries.subsystems.qsys.jobs.JobTicket
{
	public static final String Copyright = "(C) Copyright Sample Vendor 2002, 2003.  All Rights Reserved."; //$NON-NLS-1$
	public static final int Queued = 0;
	public static final int Running = Queued + 1;
	public static final int Finished = Running + 1;
	public static final int Unknown = 99;
	
	public static JobTicket createFrom(RBProject project, String mementoName)
	{
		return null;
	}

	public JobTicket(RBProject project, long timeStamp, String name, String user, String number, int status, String connectionName, String systemName, String tag)
	{
		// The job passed up is null when the lookup failed; getProject and getTag later read back
		// through the RBJobTicketSource built here.
		super(project.getConnection().getQSYSJobSubSystem(), internalGetISeriesJob(project.getConnection(), name, user, number), TASK_BUILD, 
				new RBJobTicketSource(project, tag));
	}

	/**
	 * Look up the job on the connection; returns null if it can't be retrieved
	 */
	private static IQSYSJob internalGetISeriesJob(IBMiConnection connection, String name, String user, String number)
	{
		try
		{
			// The connection takes the job number first and the name third, the reverse of this
			// method's parameter order.
			return connection.getQSYSJob(number, user, name, null);
		}
		catch (InterruptedException e)
		{
			ProjectsPlugin.logError(e);
		}
		catch (SystemMessageException e)
		{
			ProjectsPlugin.logError(e);
		}		
		// Reached only after a logged exception.
		return null;
	}
	
	public void setStatus(int s)
	{
	}
	
	public int getStatus()
	{
		// Checked in this order, so a job that is both finished and queued reports Finished;
		// Unknown (99) when no check holds.
		if (isFinished())
			return Finished;
		if (isJobQueued())
			return Queued;
		if (isRunning())
			return Running;
		return Unknown;
	}
	
	public String getTicketName()
	{
		return getProject().getName() + " -- " + getQualifiedJobName(); //$NON-NLS-1$
	}
	
	public RBProject getProject()
	{
		return ((RBJobTicketSource)getJobTicketSource()).getProject();
	}
	
	/**
	 * Writes the ticket to the project's ticket folder, one file a job.
	 */
	public void save()
	{
		java.util.Properties p = new java.util.Properties();
		p.setProperty("number", String.valueOf(getJobNumber())); //$NON-NLS-1$
		p.setProperty("user", String.valueOf(getJobUser())); //$NON-NLS-1$
		p.setProperty("name", String.valueOf(getJobName())); //$NON-NLS-1$
		p.setProperty("status", Integer.toString(getStatus())); //$NON-NLS-1$
		p.setProperty("timeStamp", Long.toString(getTimeStamp())); //$NON-NLS-1$
		// Properties rejects null values, so the tag key is written only when a tag is present.
		if (getTag() != null) p.setProperty("tag", getTag()); //$NON-NLS-1$
		// Named by job number, e.g. 123456.ticket, so saving the same job again overwrites its
		// file.
		java.io.File file = getProject().getTicketLocation().append(getJobNumber() + ".ticket").toFile(); //$NON-NLS-1$
		try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
			p.store(out, getTicketName());
		} catch (java.io.IOException e) {
			ProjectsPlugin.logError(e);
		}
	}

	public String getTag()
	{
		return ((RBJobTicketSource)getJobTicketSource()).getTag();
	}
}

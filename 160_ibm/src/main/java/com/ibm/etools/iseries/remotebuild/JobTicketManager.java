package com.ibm.etools.iseries.remotebuild;

import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Wraps the job ticket manager of the QSYS jobs subsystem.
 */
public class JobTicketManager extends Observable
{
	public static final String Copyright = "(C) Copyright Sample Vendor 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$
	public static final Integer TICKETS = new Integer(1);
	public static final Integer INTERVAL = new Integer(2);
	
	public static final String PREF_BuildMonitorRefreshInterval = "com.ibm.etools.iseries.core.preferences.JobMonitor.RefreshInterval"; //$NON-NLS-1$
	public static final int NEVER = Integer.MAX_VALUE;

	private static JobTicketManager singleton = null;

	/**
	 * Get the singleton instance
	 */
	
	public static JobTicketManager getDefault()
	{
		// Created on the first call and reused afterwards.
		if (singleton == null)
			singleton = new JobTicketManager();
		return singleton;
	}

	/**
	 * Apply the default preferences
	 */
	
	public static void initializeDefaultPreferences()
	{
	}

	
	/**
	 * Block to prevent creation
	 */
	
	private JobTicketManager()
	{
	}

	/**
	 * Reset the timer
	 */
	
	public void resetTimer()
	{
		// Every operation delegates to the shared manager of the QSYS jobs subsystem; this class
		// keeps no tickets of its own.
		com.ibm.etools.iseries.subsystems.qsys.jobs.JobTicketManager.getDefault().resetTimer();
	}
	
	/**
	 * Add an job ticket to the manager
	 */

	public void add(JobTicket ticket)
	{
		com.ibm.etools.iseries.subsystems.qsys.jobs.JobTicketManager.getDefault().add(ticket);
	}

	/**
	 * Remove a job ticket from the manager
	 */
	
	public void remove(JobTicket ticket)
	{
		com.ibm.etools.iseries.subsystems.qsys.jobs.JobTicketManager.getDefault().remove(ticket);
	}

	/**
	 * Cancel a job, save its ticket and refresh.
	 */

	public void cancel(JobTicket ticket)
	{
		IBMiConnection c = ticket.getConnection();
		// Without a connection the job cannot be reached, so nothing is cancelled, saved or
		// refreshed.
		if (c == null)
			return;
		
		RBSystem system = RBSystem.getSystemFor(c);
		system.cancelJob(ticket);
		// The ticket is saved after the cancel so the stored copy reflects it, and only then is
		// the list refreshed.
		ticket.save();
		refresh();
	}

	/**
	 * Refresh the job tickets
	 */
	
	public void refresh()
	{
		com.ibm.etools.iseries.subsystems.qsys.jobs.JobTicketManager.getDefault().refresh();
	}

	
	/**
	 * Returns the job tickets as an array
	 */
	
	public JobTicket[] getTickets()
	{
		Object[] objects = com.ibm.etools.iseries.subsystems.qsys.jobs.JobTicketManager.getDefault().getTickets();
		ArrayList list = new ArrayList();
		for (int i = 0; i < objects.length; i++)
		{
			// The shared manager can hold tickets of other kinds; only this package's JobTicket
			// subclass is returned, in the shared manager's order.
			if (objects[i] instanceof JobTicket)
				list.add(objects[i]);
		}
		
		JobTicket[] tickets = new JobTicket[list.size()];
		for (int i = 0; i < list.size(); i++)
			tickets[i] = (JobTicket)list.get(i);
		return tickets;
	}
	
	/**
	 * Return the refresh interval
	 */
	
	public int getInterval()
	{
		return com.ibm.etools.iseries.subsystems.qsys.jobs.JobTicketManager.getDefault().getInterval();
	}
	
	/**
	 * Set the refresh interval
	 */
	
	public void setInterval(int seconds)
	{
		com.ibm.etools.iseries.subsystems.qsys.jobs.JobTicketManager.getDefault().setInterval(seconds);
	}

	/**
	 * Save the current interval
	 */
	
	public void commitInterval()
	{
		com.ibm.etools.iseries.subsystems.qsys.jobs.JobTicketManager.getDefault().commitInterval();
	}
	
}

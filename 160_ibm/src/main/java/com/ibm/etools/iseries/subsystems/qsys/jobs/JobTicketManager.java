package com.ibm.etools.iseries.subsystems.qsys.jobs;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * Holds the job tickets of the workbench and refreshes them every interval while any ticket
 * waits for its job to finish. Observers are told after each change and refresh.
 */
public class JobTicketManager extends Observable
{
    /** The refresh interval, in seconds, until one is set. */
    public static final int DEFAULT_INTERVAL = 30;

    private static JobTicketManager singleton;

    private final List<JobTicket> tickets = new ArrayList<JobTicket>();
    private int interval = DEFAULT_INTERVAL;
    private int pendingInterval = DEFAULT_INTERVAL;

    private final Job timer = new Job("Job monitor") //$NON-NLS-1$
    {
        protected IStatus run(IProgressMonitor monitor)
        {
            refresh();
            resetTimer();
            return Status.OK_STATUS;
        }
    };

    public static synchronized JobTicketManager getDefault()
    {
        if (singleton == null)
        {
            singleton = new JobTicketManager();
        }
        return singleton;
    }

    private JobTicketManager()
    {
        timer.setSystem(true);
    }

    public void add(JobTicket ticket)
    {
        synchronized (tickets)
        {
            tickets.add(ticket);
        }
        changed();
        resetTimer();
    }

    public void remove(JobTicket ticket)
    {
        synchronized (tickets)
        {
            tickets.remove(ticket);
        }
        changed();
    }

    public Object[] getTickets()
    {
        synchronized (tickets)
        {
            return tickets.toArray();
        }
    }

    /**
     * Refreshes the status of each ticket whose job has not finished.
     */
    public void refresh()
    {
        for (Object o : getTickets())
        {
            JobTicket ticket = (JobTicket) o;
            if (!ticket.isFinished())
            {
                try
                {
                    ticket.refresh();
                }
                catch (Exception e)
                {
                    // the system is not reachable now: the ticket keeps its last status
                }
            }
        }
        changed();
    }

    /**
     * Schedules the next refresh one interval from now, if any ticket waits for its job.
     */
    public void resetTimer()
    {
        timer.cancel();
        for (Object o : getTickets())
        {
            if (!((JobTicket) o).isFinished())
            {
                timer.schedule(interval * 1000L);
                return;
            }
        }
    }

    /**
     * @return the refresh interval in seconds
     */
    public int getInterval()
    {
        return interval;
    }

    /**
     * Sets the refresh interval in seconds; it takes effect on commitInterval.
     */
    public void setInterval(int seconds)
    {
        pendingInterval = seconds;
    }

    public void commitInterval()
    {
        interval = pendingInterval;
        resetTimer();
    }

    private void changed()
    {
        setChanged();
        notifyObservers();
    }
}

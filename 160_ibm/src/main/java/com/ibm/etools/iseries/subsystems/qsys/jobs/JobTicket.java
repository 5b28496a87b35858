package com.ibm.etools.iseries.subsystems.qsys.jobs;

import java.util.Locale;

import com.ibm.etools.iseries.services.qsys.api.IQSYSJob;
import com.ibm.etools.iseries.subsystems.qsys.api.IBMiConnection;

/**
 * A ticket for a job submitted to (or watched on) the remote system: the job, the task it
 * does and what submitted it. The job monitor refreshes its tickets to follow the job's status.
 */
public class JobTicket
{
    public static final int TASK_COMPILE = 0;
    public static final int TASK_BUILD = 1;
    public static final int TASK_MONITOR = 2;

    public static final String STATUS_ACTIVE = "*ACTIVE"; //$NON-NLS-1$
    public static final String STATUS_JOBQ = "*JOBQ"; //$NON-NLS-1$
    public static final String STATUS_OUTQ = "*OUTQ"; //$NON-NLS-1$

    private final QSYSJobSubSystem subsystem;
    private final String number, user, name;
    private final int task;
    private final IJobTicketSource source;
    private final long timeStamp = System.currentTimeMillis();
    private String status;
    private boolean ended;

    public JobTicket(QSYSJobSubSystem subsystem, String number, String user, String name, int task, IJobTicketSource source)
    {
        this.subsystem = subsystem;
        this.number = number;
        this.user = user == null ? null : user.toUpperCase(Locale.ROOT);
        this.name = name == null ? null : name.toUpperCase(Locale.ROOT);
        this.task = task;
        this.source = source;
        ended = number == null;
    }

    /**
     * A ticket for a job that is known already; a null job (one that could not be found)
     * gives a ticket of no job, which counts as finished.
     */
    public JobTicket(QSYSJobSubSystem subsystem, IQSYSJob job, int task, IJobTicketSource source)
    {
        this(subsystem, job == null ? null : job.getNumber(), job == null ? null : job.getUser(), job == null ? null : job.getName(), task, source);
        if (job != null) status = job.getStatus();
    }

    /**
     * A ticket for watching a job.
     */
    public JobTicket(QSYSJobSubSystem subsystem, IQSYSJob job)
    {
        this(subsystem, job, TASK_MONITOR, null);
    }

    public QSYSJobSubSystem getJobSubSystem() { return subsystem; }

    public IBMiConnection getConnection()
    {
        return IBMiConnection.getConnection(subsystem.getHost());
    }

    public String getJobNumber() { return number; }

    public String getJobUser() { return user; }

    public String getJobName() { return name; }

    public int getTask() { return task; }

    public IJobTicketSource getJobTicketSource() { return source; }

    public long getTimeStamp() { return timeStamp; }

    /**
     * @return NUMBER/USER/NAME
     */
    public String getQualifiedJobName()
    {
        return number + "/" + user + "/" + name; //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * @return the job status last seen, e.g. *ACTIVE, *JOBQ, *OUTQ; null before the system was asked or when the job is not on it
     */
    public String getJobStatus() { return status; }

    /**
     * Asks the system for the job's status.
     */
    public void refresh() throws Exception
    {
        if (number == null)
        {
            return;
        }
        Object[] jobs = subsystem.listJobs("JOBNAME(" + name + ") JOBUSER(" + user + ") JOBNUMBER(" + number + ")", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        String found = null;
        if (jobs != null)
        {
            for (Object o : jobs)
            {
                // a message in place of the jobs: the system did not answer, the last status stands
                if (!(o instanceof IQSYSJob)) return;
                found = ((IQSYSJob) o).getStatus();
            }
        }
        status = found;
        ended = found == null;
    }

    /**
     * @return whether the job has ended: its output is waiting, or it is no longer on the system
     */
    public boolean isFinished()
    {
        return ended || STATUS_OUTQ.equals(status);
    }

    public boolean isJobQueued()
    {
        return STATUS_JOBQ.equals(status);
    }

    public boolean isRunning()
    {
        return STATUS_ACTIVE.equals(status);
    }

    public String toString()
    {
        return getQualifiedJobName();
    }
}

package com.ibm.etools.iseries.subsystems.qsys.jobs;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.PlatformObject;

import com.ibm.etools.iseries.services.qsys.api.IQSYSJob;

/**
 * A node that groups the listed jobs running in one subsystem of the remote system
 * (a blank name groups the jobs of no subsystem), with the filter strings that listed them.
 */
public class QSYSRemoteJobSubSystem extends PlatformObject implements IRemoteJobContextProvider
{
    private final String name;
    private final List<IQSYSJob> jobs = new ArrayList<IQSYSJob>();
    private String[] filters;
    private IRemoteJobContext context;

    public QSYSRemoteJobSubSystem(String name)
    {
        this.name = name;
    }

    public String getName() { return name; }

    public void addJob(IQSYSJob job) { jobs.add(job); }

    public List<IQSYSJob> getJobs() { return jobs; }

    public String[] getFilters() { return filters; }

    public void setFilters(String[] filters) { this.filters = filters; }

    public IRemoteJobContext getRemoteJobContext() { return context; }

    public void setRemoteJobContext(IRemoteJobContext context) { this.context = context; }

    public String toString() { return name; }
}

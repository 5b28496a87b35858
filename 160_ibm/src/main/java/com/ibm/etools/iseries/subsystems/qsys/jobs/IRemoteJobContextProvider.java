package com.ibm.etools.iseries.subsystems.qsys.jobs;

/**
 * A remote job that knows the context (the job subsystem) it came from.
 */
public interface IRemoteJobContextProvider
{
    public IRemoteJobContext getRemoteJobContext();

    public void setRemoteJobContext(IRemoteJobContext context);
}

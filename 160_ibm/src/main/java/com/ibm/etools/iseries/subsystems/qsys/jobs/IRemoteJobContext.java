package com.ibm.etools.iseries.subsystems.qsys.jobs;

/**
 * What a remote job needs to reach its system: the job subsystem of its connection.
 */
public interface IRemoteJobContext
{
    public QSYSJobSubSystem getJobSubsystem();
}

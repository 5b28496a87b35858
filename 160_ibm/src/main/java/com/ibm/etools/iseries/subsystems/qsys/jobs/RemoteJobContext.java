package com.ibm.etools.iseries.subsystems.qsys.jobs;

/**
 * The context of the jobs that one job subsystem lists.
 */
public class RemoteJobContext implements IRemoteJobContext
{
    private final QSYSJobSubSystem subsystem;

    public RemoteJobContext(QSYSJobSubSystem subsystem)
    {
        this.subsystem = subsystem;
    }

    public QSYSJobSubSystem getJobSubsystem()
    {
        return subsystem;
    }
}

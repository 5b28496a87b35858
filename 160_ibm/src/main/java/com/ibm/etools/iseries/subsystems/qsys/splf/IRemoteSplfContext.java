package com.ibm.etools.iseries.subsystems.qsys.splf;

/**
 * The context of a remote spooled file: the subsystem it was listed by.
 */
public interface IRemoteSplfContext
{
    public QSYSSplfSubSystem getSplfSubsystem();
}

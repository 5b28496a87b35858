package com.ibm.etools.iseries.subsystems.qsys.objects;

/**
 * What a remote object needs to reach its system: the object subsystem of its connection.
 */
public interface IRemoteObjectContext
{
    public QSYSObjectSubSystem getObjectSubsystem();
}

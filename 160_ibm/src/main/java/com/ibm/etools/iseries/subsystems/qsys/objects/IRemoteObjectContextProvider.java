package com.ibm.etools.iseries.subsystems.qsys.objects;

/**
 * A remote object that knows the context (the object subsystem) it came from.
 */
public interface IRemoteObjectContextProvider
{
    public IRemoteObjectContext getRemoteObjectContext();

    public void setRemoteObjectContext(IRemoteObjectContext context);
}

package com.ibm.etools.iseries.subsystems.qsys.commands;

/**
 * A result of a remote command that knows the context (the command subsystem) it came from.
 */
public interface IRemoteCommandContextProvider
{
    public IRemoteCommandContext getRemoteCommandContext();
    public void setRemoteCommandContext(IRemoteCommandContext context);
}

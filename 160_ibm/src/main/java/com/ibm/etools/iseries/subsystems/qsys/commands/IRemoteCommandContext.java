package com.ibm.etools.iseries.subsystems.qsys.commands;

/**
 * What a remote command's result needs to reach its system: the command subsystem of its
 * connection.
 */
public interface IRemoteCommandContext
{
}

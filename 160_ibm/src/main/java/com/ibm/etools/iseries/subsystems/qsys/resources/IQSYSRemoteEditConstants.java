package com.ibm.etools.iseries.subsystems.qsys.resources;

/**
 * Constants of the remote editing of members.
 */
public interface IQSYSRemoteEditConstants
{
}

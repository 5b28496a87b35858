package com.ibm.etools.iseries.subsystems.qsys.jobs;

/**
 * The server job that serves a connection on the remote system.
 */
public class QSYSRemoteRSEServerJob extends QSYSRemoteJob
{
}

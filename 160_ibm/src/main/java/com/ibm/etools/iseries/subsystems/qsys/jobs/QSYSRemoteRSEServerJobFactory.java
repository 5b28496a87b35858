/*
 * Job factory whose every createJob call returns a new, empty QSYSRemoteRSEServerJob, a
 * QSYSRemoteJob subclass that adds no members.
 */
package com.ibm.etools.iseries.subsystems.qsys.jobs;

import com.ibm.etools.iseries.services.qsys.api.IQSYSJob;
import com.ibm.etools.iseries.services.qsys.api.IQSYSJobFactory;

/**
 * Makes the server job of a connection.
 */
public class QSYSRemoteRSEServerJobFactory implements IQSYSJobFactory
{
    public IQSYSJob createJob()
    {
        return new QSYSRemoteRSEServerJob();
    }
}

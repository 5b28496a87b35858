/*
 * Job factory for listings: each createJob call returns a new, empty QSYSRemoteJob for the caller
 * to fill in.
 */
package com.ibm.etools.iseries.subsystems.qsys.jobs;

import com.ibm.etools.iseries.services.qsys.api.IQSYSJob;
import com.ibm.etools.iseries.services.qsys.api.IQSYSJobFactory;

/**
 * Makes the remote jobs of listings.
 */
public class QSYSRemoteJobFactory implements IQSYSJobFactory
{
    public IQSYSJob createJob()
    {
        return new QSYSRemoteJob();
    }
}

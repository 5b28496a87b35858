package com.ibm.etools.iseries.subsystems.qsys.jobs;

import com.ibm.etools.iseries.services.qsys.jobs.IQSYSJobService;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;

/**
 * The configuration of the IBM i job subsystems: it keeps one job service per host.
 */
public interface IQSYSJobSubSystemConfiguration extends ISubSystemConfiguration {

	/**
	 * The job service of the host, made on first request.
	 */
	public IQSYSJobService getQSYSJobService(IHost host);
}

package com.ibm.etools.iseries.subsystems.qsys.jobs;

/**
 * What submitted the job of a job ticket. A source is saved and restored by the
 * factory its id names.
 */
public interface IJobTicketSource {

	/**
	 * @return the id of the factory that saves and restores this source
	 */
	public String getFactoryID();
}

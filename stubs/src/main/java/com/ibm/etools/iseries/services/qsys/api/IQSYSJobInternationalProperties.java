// Stand-in for the IBM i services layer's IQSYSJobInternationalProperties (outside code, not on any registry):
// the international properties of a job.
package com.ibm.etools.iseries.services.qsys.api;

public interface IQSYSJobInternationalProperties {

	/** The coded character set of the job. */
	int getCCSID();
}

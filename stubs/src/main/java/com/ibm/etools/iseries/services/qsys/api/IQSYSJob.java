// Stand-in for the IBM i services layer's IQSYSJob (outside code, not on any registry): a job of the remote system,
// named NUMBER/USER/NAME, with the subsystem it runs in, its status and its groups of properties.
package com.ibm.etools.iseries.services.qsys.api;

import java.util.Map;

public interface IQSYSJob {

	String getName();

	String getUser();

	String getNumber();

	/** The subsystem the job runs in, e.g. QBATCH; blank for none. */
	String getSubsystem();

	/** The job status, e.g. *ACTIVE, *JOBQ, *OUTQ. */
	String getStatus();

	void setName(String name);

	void setUser(String user);

	void setNumber(String number);

	void setSubsystem(String subsystem);

	void setStatus(String status);

	void setInternationalProperties(Map<String, String> properties);

	void setDefinitionProperties(Map<String, String> properties);

	void setRunProperties(Map<String, String> properties);

	void setStatusProperties(Map<String, String> properties);

	/** The qualified job name NUMBER/USER/NAME. */
	default String getFullJobName() {
		return getNumber() + "/" + getUser() + "/" + getName(); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** The international properties of the job (CCSID); jobs that keep none cannot give them. */
	default IQSYSJobInternationalProperties getInternationalProperties() {
		throw new UnsupportedOperationException("The job keeps no international properties."); //$NON-NLS-1$
	}
}

// Stand-in for the z/OS job entry subsystem tools' JESJob (outside product, not on any registry): only the members this program calls.
package com.ibm.etools.zos.subsystem.jes.model;

/**
 * A job of the job entry subsystem of a z/OS connection.
 */
public class JESJob {

	private final String fConnectionName;
	private final String fJobId;

	public JESJob(String connectionName, String jobId) {
		fConnectionName = connectionName;
		fJobId = jobId;
	}

	public String getConnectionName() {
		return fConnectionName;
	}

	public String getJobID() {
		return fJobId;
	}
}

// Stand-in for the IBM i toolbox (outside code from the system's maker, not used from any registry): a
// spooled file of a job on the system. No IBM i system is reachable from here, so reading its contents
// fails with the toolbox's connection error.
package com.ibm.as400.access;

import java.io.IOException;

public class SpooledFile implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	private final AS400 system;
	private final String name;
	private final int number;
	private final String jobName;
	private final String jobUser;
	private final String jobNumber;

	public SpooledFile(AS400 system, String name, int number, String jobName, String jobUser, String jobNumber) {
		this.system = system;
		this.name = name;
		this.number = number;
		this.jobName = jobName;
		this.jobUser = jobUser;
		this.jobNumber = jobNumber;
	}

	public PrintObjectTransformedInputStream getTransformedInputStream(PrintParameterList transformOptions) throws IOException {
		throw system.unreachable();
	}

	public PrintObjectPageInputStream getPageInputStream(PrintParameterList openOptions) throws IOException {
		throw system.unreachable();
	}

	public String getName() {
		return name;
	}

	public int getNumber() {
		return number;
	}

	public String getJobName() {
		return jobName;
	}

	public String getJobUser() {
		return jobUser;
	}

	public String getJobNumber() {
		return jobNumber;
	}
}

package com.ibm.etools.iseries.subsystems.qsys.comm;

/**
 * A PTF that a licensed program must have on the host, and whether it is required.
 */
public class IBMiPTFVerify {

	private final String ptf;
	private final boolean required;

	public IBMiPTFVerify(String ptf, boolean required) {
		this.ptf = ptf;
		this.required = required;
	}
}

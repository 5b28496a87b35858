package com.ibm.etools.iseries.subsystems.qsys.comm;

import java.util.ArrayList;
import java.util.List;

/**
 * A licensed program (product id and option) that a release of the host must have, with the
 * PTFs it must carry.
 */
public class IBMiPIDVerify {

	private final String pid;
	private final boolean required;
	private final String option;
	private final List<IBMiPTFVerify> ptfs = new ArrayList<IBMiPTFVerify>();

	public IBMiPIDVerify(String pid, boolean required) {
		this(pid, required, null);
	}

	public IBMiPIDVerify(String pid, boolean required, String option) {
		this.pid = pid;
		this.required = required;
		this.option = option;
	}

	public void addPTF(IBMiPTFVerify ptf) {
		ptfs.add(ptf);
	}
}

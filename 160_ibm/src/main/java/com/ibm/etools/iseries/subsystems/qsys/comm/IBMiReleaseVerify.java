package com.ibm.etools.iseries.subsystems.qsys.comm;

import java.util.ArrayList;
import java.util.List;

/**
 * The prerequisites for one host release: the licensed programs it must have.
 */
public class IBMiReleaseVerify {

	private IBMiVRM hostVRM;
	private final List<IBMiPIDVerify> pids = new ArrayList<IBMiPIDVerify>();

	public IBMiVRM getHostVRM() {
		return hostVRM;
	}

	public void setHostVRM(IBMiVRM hostVRM) {
		this.hostVRM = hostVRM;
	}

	public void addPID(IBMiPIDVerify pid) {
		pids.add(pid);
	}
}

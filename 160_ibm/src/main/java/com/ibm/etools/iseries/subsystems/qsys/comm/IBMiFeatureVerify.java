package com.ibm.etools.iseries.subsystems.qsys.comm;

import java.util.ArrayList;
import java.util.List;

/**
 * The host prerequisites of a feature: its lowest host level and, per host release, the
 * licensed programs and PTFs it needs.
 */
public class IBMiFeatureVerify {

	private String name;
	private IBMiVRM minVRM;
	private final List<IBMiReleaseVerify> releases = new ArrayList<IBMiReleaseVerify>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMinVRM(IBMiVRM minVRM) {
		this.minVRM = minVRM;
	}

	public void addRelease(IBMiReleaseVerify release) {
		releases.add(release);
	}
}

package com.ibm.etools.iseries.subsystems.qsys.comm;

/**
 * A version, release and modification level of the host, each kept as the text read from the
 * prerequisites file.
 */
public class IBMiVRM {

	private String version;
	private String release;
	private String modification;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getRelease() {
		return release;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	public String getModification() {
		return modification;
	}

	public void setModification(String modification) {
		this.modification = modification;
	}
}

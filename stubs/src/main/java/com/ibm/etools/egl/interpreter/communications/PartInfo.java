// Stand-in for the EGL interpreter (outside code, not on any registry): PartInfo, only the members this program calls.
package com.ibm.etools.egl.interpreter.communications;

/** The part the interpreter should run and where its compiled IR lies. */
public class PartInfo {
	private final String[] partPackage;
	private final String partName;
	private final String[] irLocations;

	public PartInfo(String[] partPackage, String partName, String[] irLocations) {
		this.partPackage = partPackage;
		this.partName = partName;
		this.irLocations = irLocations;
	}

	public String[] getPartPackage() {
		return partPackage;
	}

	public String getPartName() {
		return partName;
	}

	public String[] getIrLocations() {
		return irLocations;
	}
}

// Stand-in for the EGL Java runtime (outside code, not on any registry): PartPanelEntry, only the members this program calls.
package com.ibm.javart.debug;

/** A row of the called-program table: a called name, the part it maps to, and bypass. */
public class PartPanelEntry {
	private final String name;
	private final String partMapping;
	private final boolean bypassSource;

	public PartPanelEntry(String name, String partMapping, boolean bypassSource) {
		this.name = name;
		this.partMapping = partMapping;
		this.bypassSource = bypassSource;
	}

	public String getName() {
		return name;
	}

	public String getPartMapping() {
		return partMapping;
	}

	public boolean bypassSource() {
		return bypassSource;
	}
}

// Stand-in for the EGL development tools (outside code, not on any registry): the build part Part, only the members this program calls.
package com.ibm.etools.edt.common.internal.buildParts;

/** A build part: its name and the .eglbld file declaring it. */
public class Part {
	private final String name;
	private final String resourceName;

	public Part(String name, String resourceName) {
		this.name = name;
		this.resourceName = resourceName;
	}

	public String getName() {
		return name;
	}

	public String getResourceName() {
		return resourceName;
	}
}

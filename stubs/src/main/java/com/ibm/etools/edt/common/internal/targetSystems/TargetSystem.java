// Stand-in for the EGL development tools (outside code, not on any registry): TargetSystem, only the members this program calls.
package com.ibm.etools.edt.common.internal.targetSystems;

/** The system a build descriptor generates for. */
public abstract class TargetSystem {
	private final String name;

	protected TargetSystem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

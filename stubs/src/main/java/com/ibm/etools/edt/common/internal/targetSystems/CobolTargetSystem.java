// Stand-in for the EGL development tools (outside code, not on any registry): CobolTargetSystem, only the members this program calls.
package com.ibm.etools.edt.common.internal.targetSystems;

public class CobolTargetSystem extends TargetSystem {
	public CobolTargetSystem(String name) {
		super(name);
	}
}

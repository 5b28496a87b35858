// Stand-in for the EGL development tools (outside code, not on any registry): JavaTargetSystem, only the members this program calls.
package com.ibm.etools.edt.common.internal.targetSystems;

public class JavaTargetSystem extends TargetSystem {
	public JavaTargetSystem(String name) {
		super(name);
	}
}

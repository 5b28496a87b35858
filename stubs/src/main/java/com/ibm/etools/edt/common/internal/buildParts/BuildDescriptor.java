// Stand-in for the EGL development tools (outside code, not on any registry): BuildDescriptor, only the members this program calls.
package com.ibm.etools.edt.common.internal.buildParts;

import com.ibm.etools.edt.common.internal.targetSystems.CobolTargetSystem;
import com.ibm.etools.edt.common.internal.targetSystems.JavaTargetSystem;
import com.ibm.etools.edt.common.internal.targetSystems.TargetSystem;

/** A build descriptor and the system it generates for. */
public class BuildDescriptor extends Part {
	private final String system;

	public BuildDescriptor(String name, String resourceName, String system) {
		super(name, resourceName);
		this.system = system;
	}

	public String getSystem() {
		return system;
	}

	/** Java for the Java systems (name ending in JAVA), COBOL for the others. */
	public TargetSystem getTargetSystem() {
		if (system == null || system.length() == 0 || system.toUpperCase().endsWith("JAVA")) //$NON-NLS-1$
			return new JavaTargetSystem(system);
		return new CobolTargetSystem(system);
	}
}

// Stand-in for the EGL development tools (outside code, not on any registry): PartEnvironment, only the members this program calls.
// Compiled IR is read by the EGL compiler, which is not rebuilt here: parts registered with add()
// are found, others are reported as not found.
package com.ibm.etools.edt.internal.sdk.generate;

import java.util.HashMap;
import java.util.Map;

import com.ibm.etools.edt.core.ir.api.Part;
import com.ibm.etools.edt.core.ir.api.PartNotFoundException;

/** Finds the IR of parts in the given IR locations. */
public class PartEnvironment {
	private final String[] irLocations;
	private final Map<String, Part> parts = new HashMap<String, Part>();

	public PartEnvironment(String[] irLocations) {
		this.irLocations = irLocations;
	}

	public String[] getIrLocations() {
		return irLocations;
	}

	private static String key(String[] pkg, String name) {
		return (pkg == null ? "" : String.join(".", pkg)) + ":" + name.toLowerCase(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	public void add(String[] pkg, String name, Part part) {
		parts.put(key(pkg, name), part);
	}

	public Part findPart(String[] pkg, String name) throws PartNotFoundException {
		Part p = parts.get(key(pkg, name));
		if (p == null)
			throw new PartNotFoundException((pkg == null || pkg.length == 0 ? "" : String.join(".", pkg) + ".") + name); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return p;
	}
}

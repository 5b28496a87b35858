// Stand-in for the EGL interpreter (outside code, not on any registry): InterpUtility, only the members this program calls.
package com.ibm.etools.egl.interpreter.utility;

import com.ibm.etools.edt.internal.sdk.generate.PartEnvironment;

public class InterpUtility {
	/** Splits "a.b.Prog" into {"Prog", "a.b"}; without a dot the package is null. */
	public static String[] splitIntoProgramAndPackage(String name) {
		int dot = name.lastIndexOf('.');
		if (dot < 0)
			return new String[] { name, null };
		return new String[] { name.substring(dot + 1), name.substring(0, dot) };
	}

	public static PartEnvironment createPartEnvironment(String[] irLocations) {
		return new PartEnvironment(irLocations);
	}
}

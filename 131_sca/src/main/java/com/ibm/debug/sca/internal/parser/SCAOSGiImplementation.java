/*
 * OSGi implementation kind identified by an application symbolic name and a version. Both are
 * fixed at construction, and the type code OSGI_IMPL lets callers branch on getType.
 */
package com.ibm.debug.sca.internal.parser;

public class SCAOSGiImplementation extends SCAImplementation {
	
	/* data */
	private String fApplicationSymbolicName;
	private String fApplicationVersion;

	/* constructor */
	public SCAOSGiImplementation(String applicationSymbolicName, String applicationVersion) {
		fApplicationSymbolicName = applicationSymbolicName;
		fApplicationVersion = applicationVersion;
		this.fType = OSGI_IMPL;
	}

	/* accessor */
	public String getApplicationSymbolicName() {
		return fApplicationSymbolicName;
	}
	public String getApplicationVersion() {
		return fApplicationVersion;
	}

}

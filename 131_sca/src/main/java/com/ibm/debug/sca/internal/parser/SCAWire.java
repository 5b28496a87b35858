/*
 * Source and target name strings of one wire, set only at construction.
 */
package com.ibm.debug.sca.internal.parser;

public class SCAWire {

	private String fSource;
	private String fTarget;

	public SCAWire(String source, String target)
	{
		fSource = source;
		fTarget = target;
	}

	public String getSource() {
		return fSource;
	}

	public String getTarget() {
		return fTarget;
	}
}

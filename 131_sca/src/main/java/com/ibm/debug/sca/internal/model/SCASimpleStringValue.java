/*
 * Wraps a fixed string as a debug value for a debug target and shows it in double quotes.
 */
package com.ibm.debug.sca.internal.model;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;

public class SCASimpleStringValue extends SCAValue {

	private String fString;
	
	public SCASimpleStringValue(IDebugTarget debugTarget, String string) {
		super(debugTarget);
		fString = string;
	}
	

	public String getValueString() throws DebugException {
		
		// A null string shows as null inside the quotes, because Java string concatenation turns
		// null into that text.
		return "\"" + fString + "\"";
	}

}

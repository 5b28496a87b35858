/*
 * Shows a component's service as the component name and the service name joined by a slash;
 * component Calc with service Add shows as Calc/Add. Its children come unchanged from the
 * component value.
 */
package com.ibm.debug.sca.internal.model;

import com.ibm.debug.sca.internal.parser.SCAComponent;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;

/**
 * A simulated variable that displays the value of a <service> element
 *
 */
public class SCAComponentServiceValue extends SCAComponentValue {

	private String fServiceName = null;

	public SCAComponentServiceValue(IDebugTarget debugTarget, SCAComponent component, String serviceName) {
		super(debugTarget, component);
		fServiceName = serviceName;
	}
	
	public String getServiceName() {
		return fServiceName;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.sca.internal.model.SCAValue#getValueString()
	 */
	public String getValueString() throws DebugException {
		String compValue = super.getValueString();
		// A null service name appears as the text null after the slash.
		return compValue + "/" + fServiceName;
	}

}

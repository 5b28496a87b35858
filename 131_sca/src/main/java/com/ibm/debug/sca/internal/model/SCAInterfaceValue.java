package com.ibm.debug.sca.internal.model;

import com.ibm.debug.sca.internal.parser.SCAInterface;
import com.ibm.debug.sca.internal.parser.SCAJavaInterface;
import com.ibm.debug.sca.internal.parser.SCAWSDLInterface;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IVariable;

/**
 * IValue for an SCA interface.  This value provides up to two variable children:  className and callback
 */
public class SCAInterfaceValue extends SCAValue {
	/**
	 * Label returned by getValueString for a Java interface; an interface that is neither Java nor
	 * WSDL, or a null one, shows an empty string.
	 */
	private static final String JAVA_INTERFACE = "java"; //$NON-NLS-1$
	private static final String WSDL_INTERFACE = "wsdl"; //$NON-NLS-1$
	private static final String CALLBACK_INTERFACE = "callback"; //$NON-NLS-1$
	
	private SCAInterface fInterface;
	private IVariable[] fVariables;
	
	
	public SCAInterfaceValue(IDebugTarget debugTarget, SCAInterface intf) {
		super(debugTarget);
		fInterface = intf;
	}
	
	public SCAInterface getInterface() {
		return fInterface;
	}
	
	public String getValueString() throws DebugException {
		if (fInterface instanceof SCAJavaInterface) {
			return JAVA_INTERFACE;
		} else if (fInterface instanceof SCAWSDLInterface) {
			return WSDL_INTERFACE;
		}
		return ""; //$NON-NLS-1$
	}
	
	public boolean hasVariables() throws DebugException {
		return true;
	}
	
	public IVariable[] getVariables() throws DebugException {
		// Children are built once and cached, so later changes to the interface are not reflected
		// in them.
		if (fVariables != null) {
			return fVariables;
		}		
		
		SCAVariable interfaceVar = createInterfaceVariable(fInterface.getInterfaceName());
		SCAVariable callbackVar = createCallbackVariable(fInterface.getCallBackInterface());
		// Each child is included only when its name is present, so the array has
		// zero to two entries.
		if (interfaceVar == null) {
			fVariables = callbackVar != null ? new IVariable[]{callbackVar} : new IVariable[0];
		} else {
			fVariables = callbackVar != null ? new IVariable[]{interfaceVar, callbackVar} : new IVariable[]{interfaceVar};
		}
		return fVariables;
	}
	
	/**
	 * Create the "className" variable, or return null if there is no interface name.
	 */
	private SCAVariable createInterfaceVariable(String interfaceName) throws DebugException {
        // Null and empty names are treated alike.
        if (interfaceName == null || interfaceName.length() <= 0) {
        	return null;
        }
		
		SCAVariable var = new SCAVariable(getDebugTarget(), "className"); //$NON-NLS-1$
		SCASimpleStringValue value = new SCASimpleStringValue(getDebugTarget(), interfaceName);
		var.setValue(value);
		return var;
	}
	
	/**
	 * Create the "callback" variable, or return null if there is no callback interface.
	 */
	private SCAVariable createCallbackVariable(String callbackInterface) throws DebugException {
        if (callbackInterface == null || callbackInterface.length() <= 0) {
        	return null;
        }
		
		SCAVariable var = new SCAVariable(getDebugTarget(), CALLBACK_INTERFACE);
		SCASimpleStringValue value = new SCASimpleStringValue(getDebugTarget(), callbackInterface);
		var.setValue(value);
		return var;
	}
	
}

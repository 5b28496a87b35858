package com.ibm.debug.sca.internal.model;

import com.ibm.debug.sca.internal.parser.SCABindingBase;
import com.ibm.debug.sca.internal.parser.SCAWebServiceBinding;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IVariable;

/**
 * A simulated variable that displays the value of a <binding> element
 *
 */
public class SCABindingValue extends SCAValue {

	/**
	 * Display names for binding types 1 to 4, and any other type shows an empty string.
	 */
	private static final String BINDING_SCA = "sca";
	private static final String BINDING_WEB_SERVICE = "ws";
	private static final String BINDING_EJB = "ejb";
	private static final String BINDING_JMS = "jms";
	private static final String WSDL_ELEMENT = "wsdlElement";
	private static final String WSDL_LOCATION = "location";
	private static final String URI = "uri";
	
	/**
	 * Must not be null, because getValueString and getVariables dereference it.
	 */
	private SCABindingBase fBinding = null;
	private IVariable[] fVariables = null;
	
	public SCABindingValue(IDebugTarget debugTarget, SCABindingBase binding) {
		super(debugTarget);
		fBinding = binding;
	}
	
	 /**
	  * Get the computed <binding> element
	  * @return The computed <binding> element
	  */
    public SCABindingBase getBinding() {
    	return fBinding;
    }

	/* (non-Javadoc)
	 * @see com.ibm.debug.sca.internal.model.SCAValue#getValueString()
	 */
	public String getValueString() throws DebugException {
		// These type codes run 1 to 4, unlike the 0-based BINDING_* values in ISCAConstants.
		int bindingType = fBinding.getBindingType();
		if (bindingType == 1)
			return BINDING_SCA;
		else if (bindingType == 2)
			return BINDING_WEB_SERVICE;
		else if (bindingType == 3)
			return BINDING_EJB;
		else if (bindingType == 4)
			return BINDING_JMS;
		else
			return "";
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.sca.internal.model.SCAValue#hasVariables()
	 */
	public boolean hasVariables() throws DebugException {
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ibm.debug.sca.internal.model.SCAValue#getVariables()
	 */
	public IVariable[] getVariables() throws DebugException {
		// Only web service bindings are cached, so other types rebuild their array on every call.
		if (fVariables != null)
			return fVariables;
		IVariable uriVar = createURIVariable(fBinding.getURI());
		int bindingType = fBinding.getBindingType();
		// Web service bindings also show their WSDL element and location
		if (bindingType == 2) {
			SCAWebServiceBinding wsBinding = (SCAWebServiceBinding)fBinding;
			String wsdlElement = wsBinding.getWSDLElement();
			String location = wsBinding.getWSDLLocation();
			SCAVariable wsdlElementVar = new SCAVariable(getDebugTarget(), WSDL_ELEMENT);
			SCASimpleStringValue wsdlElementVal = 
				new SCASimpleStringValue(getDebugTarget(), wsdlElement);
			wsdlElementVar.setValue(wsdlElementVal);
			SCAVariable locationVar = new SCAVariable(getDebugTarget(), WSDL_LOCATION);
			SCASimpleStringValue locationVal = 
				new SCASimpleStringValue(getDebugTarget(), location);
			locationVar.setValue(locationVal);
			// The URI is shown last and only when non-empty, so an empty URI gives two variables.
			fVariables = (uriVar != null) ? new IVariable[] {wsdlElementVar, locationVar, uriVar} :
				new IVariable[] {wsdlElementVar, locationVar};
			return fVariables;
		} else if (uriVar != null)
			return new IVariable[] {uriVar};
		// When the type is not 2 and there is no URI, nothing is returned, although hasVariables
		// still reports true.
		return EMPTY_VARS;
	}
	
	/**
	 * Create a variable to display the URI for a binding
	 * @param uri The URI to display
	 * @return A simulated variable that displays a URI
	 * @throws DebugException
	 */
	private IVariable createURIVariable(String uri) throws DebugException {
		// Both null and an empty string give no variable.
		if (uri != null && uri.length() > 0) {
			SCAVariable uriVar = new SCAVariable(getDebugTarget(), URI);
			SCASimpleStringValue uriVal = new SCASimpleStringValue(getDebugTarget(), uri);
			uriVar.setValue(uriVal);
			return uriVar;
		}
		return null;
	}

}

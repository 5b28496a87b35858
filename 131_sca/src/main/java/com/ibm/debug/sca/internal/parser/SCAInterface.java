/*
 * Base for interface declarations. It holds an interface name, an optional callback interface name
 * and a type code. Subclasses set the code to JAVA_TYPE or WSDL_TYPE; if a subclass sets nothing,
 * fType stays at the int default 0.
 */
package com.ibm.debug.sca.internal.parser;

/*
 * Base class for implementations of Interface utility element
 *
 */
public abstract class SCAInterface {
	/* constant */
	public static final int JAVA_TYPE = 1;
	public static final int WSDL_TYPE = 2;
	
	/* data */
	protected String fInterfaceName;
	protected String fCallBackInterfaceName;
	protected int fType;

	public SCAInterface(String interfaceName)
	{
		fInterfaceName = interfaceName;
	}

	public String getInterfaceName() {
		return fInterfaceName;
	}

	public void setCallBackInterface(String callback) {
		fCallBackInterfaceName = callback;
	}

	public String getCallBackInterface() {
		return fCallBackInterfaceName;
	}

	public int getType() {
		return fType;
	}
};

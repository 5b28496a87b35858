/*
 * Interface declared by a WSDL name and tagged with WSDL_TYPE.
 */
package com.ibm.debug.sca.internal.parser;

public class SCAWSDLInterface extends SCAInterface {

	public SCAWSDLInterface(String intf) {
		super(intf);
		this.fType = WSDL_TYPE;
	}
}

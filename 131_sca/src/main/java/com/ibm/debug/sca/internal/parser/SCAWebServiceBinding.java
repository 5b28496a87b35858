/*
 * Web service binding with type code 2, carrying a WSDL element, a WSDL location and endpoint
 * references. Both constructors create the empty endpoint list, so getEndpointReferences never
 * returns null. The WSDL element may stay null, and SCAComposite.findServiceByWSDLElement checks
 * for that before comparing.
 */
package com.ibm.debug.sca.internal.parser;

import java.util.ArrayList;

public class SCAWebServiceBinding extends SCABindingBase {

	// WSDL element which is converted from programmer specified, such as Addressing
	private String fWSDLElement;
	private String fWSDLLocation;
	private ArrayList<WSAEndpointReference> fEndpointReferences;
	
	/* Constructor */
	public SCAWebServiceBinding () { 
		fEndpointReferences = new ArrayList<WSAEndpointReference>();
		fBindingType = 2; 
	}
	public SCAWebServiceBinding(String name){
		super(name);
		fEndpointReferences = new ArrayList<WSAEndpointReference>();
		fBindingType = 2;
	}
	
	//
	// WebService specified properties
	//
	// (prefix:element) format (QName)
	public String getWSDLElement() {
		return fWSDLElement;
	}
	public void setWSDLElement(String wsdlElement) {
		this.fWSDLElement = wsdlElement;
	}

	public String getWSDLLocation() {
		return fWSDLLocation;
	}
	public void setWSDLLocation(String wsdlLocation) {
		fWSDLLocation = wsdlLocation;
	}
	
	public void addEndpointReference(WSAEndpointReference endpoint){
		this.fEndpointReferences.add(endpoint);
	}
	
	/**
	 * Returns the live list, so adding through it has the same effect as addEndpointReference.
	 */
	public ArrayList<WSAEndpointReference> getEndpointReferences() {
		return this.fEndpointReferences;
	}
}

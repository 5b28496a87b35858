package com.ibm.debug.wsa.extensions.java;

/**
 * Element shown by the application server debug model on behalf of an element
 * of another debug model (its sub element). The model presentation of the
 * model named by the model identifier presents the sub element.
 */
public class WSAPresentationElement {

	private Object fSubElement;
	private String fModelIdentifier;

	/**
	 * @param subElement the element this one presents
	 * @param modelIdentifier identifier of the debug model the sub element belongs to
	 */
	public WSAPresentationElement(Object subElement, String modelIdentifier) {
		fSubElement = subElement;
		fModelIdentifier = modelIdentifier;
	}

	/**
	 * @return the element this one presents
	 */
	public Object getSubElement() {
		return fSubElement;
	}

	/**
	 * @return identifier of the debug model of the sub element
	 */
	public String getModelIdentifier() {
		return fModelIdentifier;
	}
}

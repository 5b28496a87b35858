/*
 * EJB binding whose constructor sets binding type code 3.
 */
package com.ibm.debug.sca.internal.parser;

public class SCAEJBBinding extends SCABindingBase {

	/* Constructor */
	public SCAEJBBinding () { fBindingType = 3; }
}

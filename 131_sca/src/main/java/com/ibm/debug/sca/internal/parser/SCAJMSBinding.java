/*
 * JMS binding whose constructor sets binding type code 4.
 */
package com.ibm.debug.sca.internal.parser;

public class SCAJMSBinding extends SCABindingBase {

	/* constructor */
	public SCAJMSBinding () { fBindingType = 4; }
}

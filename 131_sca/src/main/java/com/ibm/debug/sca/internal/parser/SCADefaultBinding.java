/*
 * Default binding that sets binding type code 1 in either constructor.
 */
package com.ibm.debug.sca.internal.parser;

public class SCADefaultBinding extends SCABindingBase {

	/* Constructor */
	public SCADefaultBinding() { fBindingType = 1; }
	public SCADefaultBinding( String name ) {
		super(name);
		fBindingType = 1;
	}
}

/*
 * Interface declared by a Java interface name and tagged with JAVA_TYPE.
 */
package com.ibm.debug.sca.internal.parser;

public class SCAJavaInterface extends SCAInterface {
	
	public SCAJavaInterface(String interfaceName)
	{
		super(interfaceName);
		this.fType = JAVA_TYPE;
	}

}

/*
 * Holds a class name and a method name, as in the wrapper-method pairs listed by
 * WSAJavascriptThreadElement.
 */
package com.ibm.debug.wsa.internal.core;

public class WSAMethod
{

	protected String fClassName;
	protected String fMethodName;

	private static final String IBMCopyRight = "(C) Copyright Example Corp. 2002. All rights reserved.";
	
	public WSAMethod(String className, String methodName)
	{
		fClassName = className;
		fMethodName = methodName;
	}
	
	public String getClassName()
	{
		return fClassName;
	}
	
	public String getMethodName()
	{
		return fMethodName;
	}

}

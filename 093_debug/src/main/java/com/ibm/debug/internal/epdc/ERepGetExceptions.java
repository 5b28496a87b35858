/*
 * Carries one exception entry reported by the engine: a numeric status and a name decoded from its
 * EStdString.
 */
package com.ibm.debug.internal.epdc;

import java.io.Serializable;

public class ERepGetExceptions extends EPDC_Structures implements Serializable
{
	private static final long serialVersionUID = 20050307L;
	private int						_exceptionStatus;
	private EStdString				_exceptionName;
	
	public int getExceptionStatus()
	{
		return _exceptionStatus;
	}
	
	public String getExceptionName()
	{
		return _exceptionName.toString();
	}
}

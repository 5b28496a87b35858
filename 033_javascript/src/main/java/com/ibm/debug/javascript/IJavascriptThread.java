/*
 * Thread contract for script debugging with a settable URI name, plus name and group name calls
 * that may throw RemoteException.
 */
package com.ibm.debug.javascript;

import org.eclipse.debug.core.model.IThread;

public interface IJavascriptThread extends IThread
{
	public static final String IBMCopyRight = "(C) Copyright Example Systems Inc. 2002. All rights reserved.";
	public void setURIName(String uriName);
	public String getURIName();
	public String name() throws java.rmi.RemoteException;
	public String groupName() throws java.rmi.RemoteException;
}

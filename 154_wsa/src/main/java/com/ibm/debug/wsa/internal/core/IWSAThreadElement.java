package com.ibm.debug.wsa.internal.core;

import org.eclipse.debug.core.model.IThread;

/**
 * A thread of another debug model (a thread element) that runs on a Java thread of the server and
 * is shown as part of it.
 */
public interface IWSAThreadElement extends IThread
{
	/**
	 * Text that tells what the thread element is doing, shown with the owning Java thread.
	 */
	public String getThreadStateDetails();

	/**
	 * The methods that wrap the element's code on the Java stack.
	 */
	public WSAMethod[] getWrapperMethods();

	/**
	 * Class filters for the Java frames that belong to the element's runtime.
	 */
	public String[] getWrapperClassFilters();
}

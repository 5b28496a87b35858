package com.ibm.debug.wsa.extensions.java;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.model.IThread;

/**
 * Thread of an extension debug target; it runs on a Java thread of the
 * application server and is shown in place of it while it executes.
 */
public interface IJavaElementThread extends IThread {

	/**
	 * @return the Java methods where execution enters this thread's language
	 */
	public IJavaMethod[] getEntryPoints();

	/**
	 * @return the Java methods where execution leaves this thread's language
	 */
	public IJavaExitPoint[] getExitPoints();

	/**
	 * @return the Java method being called out to, or <code>null</code> if not in a callout
	 */
	public IJavaMethod getJavaCalloutMethod();

	/**
	 * @return the Java thread this thread runs on
	 */
	public IJavaThreadDescriptor getJavaThreadDescriptor();

	/**
	 * @return the message and the name of the element for the step-by-step prompt
	 */
	public String[] getStepByStepText();

	/**
	 * Records a step request to run when execution reaches this thread.
	 */
	public void setStepRequest(int request, int depth) throws CoreException;

	/**
	 * Clears the pending step request.
	 */
	public void clearStepRequest() throws CoreException;

	/**
	 * Turns callout mode on or off.
	 */
	public void setCalloutMode(boolean enable);

	/**
	 * Suspends the thread at once.
	 */
	public void suspendImmediate() throws CoreException;

	/**
	 * @return a description of the thread's state, or <code>null</code>
	 */
	public String getThreadStateDetails();
}
